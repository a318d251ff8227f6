package app.block.dialog;

/**
 * Listener for the dialog's item picks and for its closing.
 */
public interface BlockDialogCallback {

    /**
     * called when item select
     *
     * @param index the current item index
     */
    void onIndexSelected(int index);

    /**
     * called when dismissed
     */
    void onDismiss();
}
