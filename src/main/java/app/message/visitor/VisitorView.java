/*
 * Screen contract for the visitor list: one call for the first display and one to report that the
 * list contents changed.
 */
package app.message.visitor;

import com.velmero.message.data.entity.Visitor;
import com.velmero.message.visitor.VisitorContract;

import app.mvp.ActivityHost;

import java.util.List;

// 访客页面 view.
public interface VisitorView extends ActivityHost<VisitorContract.Presenter> {
  void showVisitor(List<Visitor> visitors);

  void notifyDataChange(List<Visitor> visitors);
}
