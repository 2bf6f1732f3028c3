/*
 * Exposes account-screen state to the UI: an enterprise flag derived from the current login, the
 * user space matching the signed-in user's space id, and the avatar bitmap from AvatarSaver. Both
 * LiveData values are computed once in the constructor from getComponent() and are not refreshed
 * by this class. uploadAvatar hands the save to launchTask.
 */
package com.lanteto.ui.account;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanteto.avatar.AvatarSaver;
import com.lanteto.model.Login;
import com.lanteto.model.User;
import com.lanteto.model.UserSpace;
import com.lanteto.ui.common.BaseViewModel;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AccountVM extends BaseViewModel {

  @NotNull
  private final AvatarSaver avatarManager;
  @NotNull
  private final MutableLiveData<Boolean> enterpriseFlag;
  @NotNull
  private final MutableLiveData<UserSpace> selectedUserSpace;

  @Inject
  public AccountVM(@NotNull AvatarSaver avatarManager,
      @NotNull Application application) {
    super(application);

    this.avatarManager = avatarManager;
    this.enterpriseFlag = new MutableLiveData<>();
    this.selectedUserSpace = new MutableLiveData<>();

    Login login = getComponent().getLogin();
    // True only when a login exists, it is enterprise, and the user level is not 4. Without a
    // login it is false.
    enterpriseFlag.setValue(
        (login != null && login.isEnterprise()) && getComponent().getUserLevel() != 4);

    // Pick the user space that the signed-in user belongs to
    Login component = getComponent().getLogin();
    UserSpace userSpace = null;
    // Keeps the first space whose id equals the current user's spaceId. Without a login, a space
    // list or a match, null is posted.
    Iterable<UserSpace> userSpaces = component != null ? component.getUserSpaces() : null;
    if (userSpaces != null) {
      for (UserSpace space : userSpaces) {
        Login current = getComponent().getLogin();
        User user = current != null ? current.getUser() : null;
        if (Intrinsics.areEqual(space.getId(), user != null ? user.getSpaceId() : null)) {
          userSpace = space;
          break;
        }
      }
    }
    selectedUserSpace.setValue(userSpace);
  }

  @NotNull
  public final LiveData<Bitmap> getAvatar() {
    return avatarManager.getAvatarBitmap();
  }

  @NotNull
  public final MutableLiveData<UserSpace> getSelectedUserSpace() {
    return selectedUserSpace;
  }

  @NotNull
  public final MutableLiveData<Boolean> getEnterpriseFlag() {
    return enterpriseFlag;
  }

  /**
   * Wraps the save in a Kotlin Function0 for BaseViewModel.launchTask. The local class captures
   * image and saves it when the task invokes it.
   */
  public final void uploadAvatar(@NotNull Bitmap image) {
    class UploadAvatarAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

      UploadAvatarAction() {
        super(0);
      }

      @Override
      public Object invoke() {
        a();
        return kotlin.Unit.INSTANCE;
      }

      public final void a() {
        avatarManager.saveAvatar(image);
      }
    }
    launchTask(this, new UploadAvatarAction());
  }
}
