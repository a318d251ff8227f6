/*
 * Runs once the current User is available. It copies the activity's selected job onto the user,
 * then closes the activity with result -1 (Activity.RESULT_OK).
 */
package app.user.edit;

import com.velmero.common.entity.User;
import com.velmero.user.userinfo.edit.activity.EditJobActivity;
import io.reactivex.functions.Consumer;

public final class JobSaveCallback implements Consumer {
    public final EditJobActivity owner;

    @Override
    public final void accept(Object object) {
        object = (User)object;
        ((User)object).setJob(this.owner.getSelectedJob());
        this.owner.setResult(-1);
        this.owner.finish();
    }

    public JobSaveCallback(EditJobActivity owner) {
        this.owner = owner;
    }
}
