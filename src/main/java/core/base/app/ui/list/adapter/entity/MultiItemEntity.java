package core.base.app.ui.list.adapter.entity;

/** A list row that tells which item view shows it; LzMultiItemQuickAdapter uses it as the view type. */
public interface MultiItemEntity {
    int getItemType();
}
