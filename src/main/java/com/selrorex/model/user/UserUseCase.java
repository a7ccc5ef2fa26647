/*
 * Keeps the current user, syncs it with a local repository and notifies observers when a remote
 * fetch or setType changes it. user() replaces the stored user with the remote reply, while
 * setType edits it in place; both save to the local repository before notifying.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.arch.Observable;
import com.selrorex.model.ResponseCallback;
import com.selrorex.utils.LoggerUtils;

public class UserUseCase<LR extends IUserLocalRepository, RR extends IUserRemoteRepository>
        extends Observable<IUserUseCase.Observer>
        implements IUserUseCase {

    protected LR localRepository;
    protected RR remoteRepository;
    protected User user;

    public UserUseCase(@NonNull User user,
                       @NonNull LR localRepository,
                       @NonNull RR remoteRepository) {
        // Stores the result of the local repository's getUser for the passed user, which need not
        // be the passed instance.
        this.user = localRepository.getUser(user);
        this.localRepository = localRepository;
        this.remoteRepository = remoteRepository;
    }

    @Override
    public final void setDomain(@NonNull String domain) {
        remoteRepository.setDomain(domain);
    }

    @Override
    @NonNull
    public final IUser getUser() {
        return user;
    }

    @Override
    public final void user() {
        remoteRepository.user(user.getUsername(), new ResponseCallback<User>() {

            @Override
            public void onSuccess(@NonNull User user) {
                // Compared before the field is replaced; afterwards both sides would be the same
                // object and the flag would always be false.
                final boolean isTypeChanged = !UserUseCase.this.user.getType().equals(user.getType());
                UserUseCase.this.user = user;
                // Saved before any observer is notified.
                localRepository.setUser(user);
                for (Observer observer : UserUseCase.this) {
                    observer.onUserChanged(getUser(), isTypeChanged);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Failures are only printed; the stored user is kept and observers are not
                // notified.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public final void setType(@NonNull UserType type) {
        // An unchanged type does nothing: no save and no notification.
        if (!user.getType().equals(type)) {
            user.setType(type);
            localRepository.setUser(user);
            for (Observer observer : this) {
                observer.onUserChanged(getUser(), true);
            }
        }
    }

    @Override
    public final void referrer(@NonNull String referrer) {
        remoteRepository.referrer(referrer, new ResponseCallback<Integer>() {

            @Override
            public void onSuccess(@NonNull Integer code) {
                // Only the status code is logged, failures are printed, and callers get no result.
                LoggerUtils.debug("UserUesCase<referrer>: " + code);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void installReferrer(@NonNull String installReferrer, @NonNull ResponseCallback<Integer> callback) {
        // Unlike referrer, the caller's callback is passed straight through and receives the
        // status code or the error.
        remoteRepository.installReferrer(installReferrer, callback);
    }
}
