package app.user.edit;

import com.velmero.common.entity.User;
import com.velmero.user.userinfo.edit.activity.EditJobActivity;
import io.reactivex.functions.Consumer;

/**
 * Runs with the user: stores the chosen job on it, then closes the job editor with RESULT_OK (-1).
 */
public final class JobSaveCallback<T> implements Consumer {
    public final EditJobActivity.JobSaveListener owner;

    @Override
    public final void accept(Object object) {
        object = (User)object;
        ((User)object).setJob(this.owner.owner.selectedJob);
        this.owner.owner.setResult(-1);
        this.owner.owner.finish();
    }

    public JobSaveCallback(EditJobActivity.JobSaveListener jobSaveListener) {
        this.owner = jobSaveListener;
    }
}
