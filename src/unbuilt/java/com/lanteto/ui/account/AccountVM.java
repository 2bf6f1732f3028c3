package com.lanteto.ui.account;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.u;

import com.lanteto.avatar.AvatarSaver;
import com.lanteto.model.Login;
import com.lanteto.model.User;
import com.lanteto.model.UserSpace;
import com.lanteto.ui.common.BaseViewModel;

import javax.inject.Inject;

import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the account screen the avatar, the enterprise flag and the user space that matches the
 * signed-in user's space id.
 */
public final class AccountVM extends BaseViewModel {

  @NotNull
  private final AvatarSaver avatarManager;
  @NotNull
  private final u<Boolean> enterpriseFlag;
  @NotNull
  private final u<UserSpace> selectedUserSpace;

  @Inject
  public AccountVM(@NotNull AvatarSaver avatarManager,
      @NotNull Application application) {
    super(application);

    this.avatarManager = avatarManager;
    this.enterpriseFlag = new u<>();
    this.selectedUserSpace = new u<>();

    Login login = getComponent().getLogin();
    // True only when a login exists, it is an enterprise login, and the account type is not 4. A
    // missing login gives false.
    enterpriseFlag.o(
        (login != null && login.isEnterprise()) && getComponent().getAccountType() != 4);

    // Pick the user space that the signed-in user belongs to
    Login component = getComponent().getLogin();
    UserSpace userSpace = null;
    Iterable<UserSpace> userSpaces = component != null ? component.getUserSpaces() : null;
    if (userSpaces != null) {
      // The first space for which i.a holds against the user's space id wins. With no login, no
      // spaces or no match, the selected space is null.
      for (UserSpace space : userSpaces) {
        Login current = getComponent().getLogin();
        User user = current != null ? current.getUser() : null;
        if (i.a(space.getId(), user != null ? user.getSpaceId() : null)) {
          userSpace = space;
          break;
        }
      }
    }
    selectedUserSpace.o(userSpace);
  }

  @NotNull
  public final LiveData<Bitmap> getAvatar() {
    return avatarManager.getAvatarBitmap();
  }

  @NotNull
  public final u<UserSpace> getSelectedUserSpace() {
    return selectedUserSpace;
  }

  @NotNull
  public final u<Boolean> getEnterpriseFlag() {
    return enterpriseFlag;
  }

  public final void uploadAvatar(@NotNull Bitmap image) {
    class UploadAvatarAction extends kotlin.u.c.j implements kotlin.u.b.a {

      UploadAvatarAction() {
        super(0);
      }

      @Override
      public Object b() {
        a();
        return kotlin.p.a;
      }

      public final void a() {
        avatarManager.saveAvatar(image);
      }
    }
    // The image is captured by the action and handed to saveAvatar only when launch invokes it.
    launch(this, new UploadAvatarAction());
  }
}
