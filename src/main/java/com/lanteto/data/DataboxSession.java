/*
 * Wraps an ApiService built from a token id and a SessionStore into one entry point for login,
 * space, board, alert, avatar and notification calls. Most operations call the client and, on
 * NotLoggedInException, call getSession(null) to reapply the stored login's access token before
 * retrying once. In most of them a server error is published on errorHandler and replaced by a
 * fallback of false, null or an empty list, so callers must subscribe to learn the cause. Login
 * methods save a successful login to the store and then pass it to the client through
 * saveAccessToken. The other methods read the current login back from that store.
 */
package com.lanteto.data;

import com.lanteto.api.Credentials;
import com.lanteto.api.SdkConfig;
import com.lanteto.api.rest.DataboxAPIServerException;
import com.lanteto.api.rest.exception.NotLoggedInException;
import com.lanteto.model.Alert;
import com.lanteto.model.Board;
import com.lanteto.model.Login;
import com.lanteto.model.Scorecard;
import com.lanteto.model.TwoFactorResponse;
import com.lanteto.model.User;
import com.lanteto.model.WidgetMetric;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataboxSession {

    final static Logger log = LoggerFactory.getLogger(DataboxSession.class);

    /**
     * A PublishSubject does not replay, so a subscriber sees only server errors pushed after it
     * subscribes.
     */
    private final PublishSubject<DataboxAPIServerException> errorHandler = PublishSubject.create();

    private final ApiService client;
    public Object defaultLock = new Object();
    public final Object finalLock = new Object();
    public Object sessionLock = new Object();
    private final SessionStore store;

    public DataboxSession(SessionStore store, String tokenId) {
        this.store = store;
        client = new ApiService(tokenId);
    }

    /**
     * Stamps the login with the current SDK environment before it is saved, so switchSpace can
     * later copy that environment from the stored login.
     */
    private void applyEnvironment(Login login) {
        login.setEnvironment(SdkConfig.getEnvironment());
    }

    /**
     * Runs the event call at once, and executeAsync defers this method until subscription. On
     * NotLoggedInException the stored token is reapplied and the call is retried once, while other
     * exceptions become an error Observable instead of being thrown.
     */
    private Observable executeRequest(String s, Map<String, Object> ob) {
        try {
            return Observable.just(client.sendEvent(s, ob));
        } catch (NotLoggedInException e) {
            // Create a session
            getSession(null);
            // Execute the event request with the new session
            return Observable.just(client.sendEvent(s, ob));
        } catch (DataboxAPIServerException e) {
            return Observable.error(e);
        } catch (Exception e) {
            return Observable.error(e);
        }
    }


    /**
     * On NotLoggedInException it reapplies the stored token and retries once, and a server error
     * is published and reported as false. A failure inside the retry is not caught here and
     * reaches the caller.
     */
    public boolean updateSetting(boolean notifications) {
        try {
            return client.setNotificationTypeEnabled(1, notifications);
        } catch (NotLoggedInException e) {
            getSession(null);
            return client.setNotificationTypeEnabled(1, notifications);
        } catch (DataboxAPIServerException e) {
            errorHandler.onNext(e);
            return false;
        }
    }

    public void dismissAlert(String id) {
        try {
            // The retry sits in the inner try, so a server error thrown by the retry still reaches
            // the outer catch.
            try {
                client.getService().confirmDelivery(id);
            } catch (NotLoggedInException e) {
                getSession(null);
                client.getService().confirmDelivery(id);
            }
        } catch (DataboxAPIServerException e) {
            errorHandler.onNext(e);
            log.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Same client call as setBoardFlag, with type argument 2 instead of 1.
     */
    public boolean updateBoardOption(int id, boolean flag) {
        try
        {
            return this.client.setTypedNotificationEnabled(id, 2, flag);
        } catch (NotLoggedInException e) {
            getSession(null);
            return this.client.setTypedNotificationEnabled(id, 2, flag);
        } catch (DataboxAPIServerException e) {
            this.errorHandler.onNext(e);
            return false;
        }
    }

    public Board saveBoard(Board board) {
        try {
            return client.updateBoard(board);
        } catch (NotLoggedInException e) {
            getSession(null);
            return client.updateBoard(board);
        } catch (DataboxAPIServerException e) {
            errorHandler.onNext(e);
            return null;
        }
    }

    public boolean reorderBoards(List<Long> ids) {
        try
        {
            return this.client.syncBoards(ids);
        } catch (NotLoggedInException e) {
            getSession(null);
            return this.client.syncBoards(ids);
        } catch (DataboxAPIServerException e) {
            this.errorHandler.onNext(e);
            return false;
        }
    }

    public boolean setBoardFlag(int id, boolean flag) {
        try
        {
            return this.client.setTypedNotificationEnabled(id, 1, flag);
        } catch (NotLoggedInException e) {
            this.getSession(null);
            return this.client.setTypedNotificationEnabled(id, 1, flag);
        } catch (DataboxAPIServerException e) {
            this.errorHandler.onNext(e);
            return false;
        }
    }

    /**
     * Same client call as updateSetting, with type argument 2 instead of 1.
     */
    public boolean setStatusFlag(boolean flag)
    {
        try
        {
            return this.client.setNotificationTypeEnabled(2, flag);
        } catch (NotLoggedInException e) {
            this.getSession(null);
            return this.client.setNotificationTypeEnabled(2, flag);
        } catch (DataboxAPIServerException e) {
            this.errorHandler.onNext(e);
            return false;
        }
    }

    public Login changePassword(String oldPassword, String newPassword) {
        // No retry or error routing here: any exception reaches the caller, and only a non-null
        // result replaces the stored login.
        Login result = client.changePassword(oldPassword, newPassword);
        if (result != null) {
            store.saveLogin(result);
        }
        return result;
    }

    public List<Alert> getAlerts() {
        try {
            return client.fetchAlerts();
        } catch (NotLoggedInException e) {
            getSession(null);
            return client.fetchAlerts();
        } catch (DataboxAPIServerException e) {
            errorHandler.onNext(e);
            return null;
        }
    }

    public List<Board> getBoards()
    {
        // Starts empty, so a server error returns an empty list rather than null.
        List<Board> result = new ArrayList<>();

        try
        {
            result = this.client.fetchBoards();
        } catch (NotLoggedInException ex) {
            this.getSession(null);
            result = this.client.fetchBoards();
        } catch (DataboxAPIServerException ex) {
            this.errorHandler.onNext(ex);
        }

        try
        {
            // The token is read before the loop. With no stored login, the NullPointerException is
            // swallowed below and the boards come back without URLs. A null list from the fetch is
            // likewise swallowed and returned as null.
            final String token = this.getLogin().getAccessToken();

            for(Board next : result)
            {
                // Example: web URL W, board token abc and access token xyz give
                // W/m/databoards/abc?token=xyz.
                next.setBoardUrl(SdkConfig.getEnvironment().getWebUrl() + "/m/databoards/" + next.getToken() + "?token=" + token);
            }
        }
        catch (Exception ignored) {}

        return result;
    }

    public Login fetchLogin()
    {
        // Stays null when the server call fails, after the error is published.
        Login result = null;

        try
        {
            result = this.client.fetchSession();
        } catch (NotLoggedInException ex) {
            this.getSession(null);
            result = this.client.fetchSession();
        } catch (DataboxAPIServerException ex) {
            this.errorHandler.onNext(ex);
        }

        return result;
    }

    public List<Scorecard> getScorecards() {
        try {
            return client.fetchScorecards();
        } catch (NotLoggedInException e) {
            getSession(null);
            return client.fetchScorecards();
        } catch (DataboxAPIServerException e) {
            errorHandler.onNext(e);
            return null;
        }
    }

    /**
     * Unlike getAlerts and getScorecards, a server error here yields an empty list, not null.
     */
    public List<WidgetMetric> getWidgetMetrics(int board, boolean refresh)
    {
        {
            try
            {
                return this.client.fetchWidgetMetrics(board, refresh);
            } catch (NotLoggedInException ex) {
                this.getSession(null);
                return this.client.fetchWidgetMetrics(board, refresh);
            } catch (DataboxAPIServerException e) {
                this.errorHandler.onNext(e);
                return new ArrayList<>();
            }
        }
    }

    public boolean emailExists(String email) {
        // True when the client's requestPasswordReset reply is non-null. Exceptions from that call
        // are not caught.
        return client.requestPasswordReset(email) != null;
    }

    public Login switchSpace(int id)
    {
        Login result;

        // Only NotLoggedInException is handled, so a server error reaches the caller.
        try
        {
            result = this.client.fetchLoginById(id);
        } catch (NotLoggedInException ex) {
            this.getSession(null);
            result = this.client.fetchLoginById(id);
        }

        if(result != null) {
            // Needs a login already in the store, because its space list and environment are
            // copied onto the new login. The new login is saved before its token is handed to the
            // client.
            result.setUserSpaces(store.login(null,null).getUserSpaces());
            result.setEnvironment(store.login(null, null).getEnvironment());
            // Save the object
            store.saveLogin(result);
            client.saveAccessToken(result);
        }

        return result;
    }

    public PublishSubject<DataboxAPIServerException> getErrorHandler() {
        return errorHandler;
    }

    @Nullable
    public Login getLogin()
    {
        return this.store.login(null, null);
    }

    public String getSsoUrl(String email) {
        String encodedEmail;
        try {
            // String.valueOf turns a null email into the text null. UTF-8 encoding turns a+b@c
            // into a%2Bb%40c, and the catch keeps the raw email.
            encodedEmail = URLEncoder.encode(String.valueOf(email), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedEmail = email;
        }
        // The API URL is joined directly to login/sso, so any separating slash has to come from
        // the API URL itself.
        String url = SdkConfig.getEnvironment().getApiUrl() + "login/sso?email=" + encodedEmail + "&domain=app.example";
        return url;
    }

    public int getUserLevel()
    {
        // Stays 0 when there is no stored login or the login has no user.
        int result = 0;

        final Login user = this.getLogin();

        if(user != null)
        {
            final User element = user.getUser();

            if(element != null) result = element.getLevel();
        }

        return result;
    }

    public boolean isLoggedIn()
    {
        final Login user = this.store.login(null, null);

        // A stored login without an access token counts as logged out.
        return user != null && user.getAccessToken() != null;
    }

    /**
     * The retry paths use this method. With force false it never logs in over the network and only
     * reapplies the stored login's token to the client.
     */
    public Login getSession(Credentials credentials) {
        return ensureSession(credentials, false);
    }

    public Login ensureSession(Credentials credentials, boolean force) {
        Login login = store.login(null, null);

        // Check to see if we aren't already logged in
        if ((login == null || login.getAccessToken() == null) && force) {
            if (credentials == null) {
                throw new RuntimeException("Credentials are not set!");
            }
            login = client.login(credentials.getUsername(), credentials.getPassword());
            // Check for valid login
            if (login != null) {
                applyEnvironment(login);
                // Persist user session
                store.saveLogin(login);
            }
        }

        // A login still carrying a two-factor response is returned without its token being given
        // to the client.
        if (login != null && login.getTwoFactorResponse() == null) {
            client.saveAccessToken(login);
        }
        return login;
    }


    public Login loginIfNeeded(String email, String pass) {
        Login login = store.login(null, null);
        try {
            // If not logged in
            if (login == null) {
                // Log in to the user account
                login = client.loginWithProvider(email, pass);
                // If credentials are valid
                if (login != null) {
                    applyEnvironment(login);
                    // Persist user session
                    store.saveLogin(login);
                }
            }
            // Initialize the session
            client.saveAccessToken(login);
        } catch (DataboxAPIServerException e) {
            // The method then returns whatever login variable holds, which is the login read from
            // the store if the network login did not complete.
            errorHandler.onNext(e);
        }
        return login;
    }

    public Login forceLogin(String email, String pass) {
        Login login = store.login(null, null);
        try {
            // Log in to the user account
            login = client.loginWithTwoFactor(email, pass);
            // If credentials are valid
            if (login != null) {
                applyEnvironment(login);
                // Persist user session
                store.saveLogin(login);
            }
            // Initialize the session
            client.saveAccessToken(login);
        } catch (DataboxAPIServerException e) {
            errorHandler.onNext(e);
        }
        return login;
    }

    public void logout() {
        // SessionStore.clear does nothing by default, so a store that does not override it keeps
        // its login after logout.
        store.clear();
        client.clearSession();
    }

    public Observable<Boolean> executeAsync(String command, Map<String, Object> data) {
        // defer delays the request until subscription and runs it again for each subscriber.
        return Observable.defer(() -> executeRequest(command, data));
    }

    public User uploadAvatar(byte[] array) {
        User result = null;
        try
        {
            result = this.client.uploadAvatar(array);
        } catch (NotLoggedInException ex) {
            this.getSession(null);
            result = this.client.uploadAvatar(array);
        } catch (DataboxAPIServerException ex) {
            this.errorHandler.onNext(ex);
        }

        // The stored login is read once: each getLogin() reads the store again and gives a new copy.
        Login login = getLogin();
        // The stored avatar changes only when the upload returned a user and a stored login with a
        // user exists.
        if (result != null && login != null && login.getUser() != null) {
            login.getUser().setAvatar(result.getAvatar());
            store.saveLogin(login);
        }

        return result;
    }

    public void updateStatus(String status, int gather) {
        try {
            try {
                this.client.getService().registerGcm(status, gather);
            } catch (NotLoggedInException ex) {
                getSession(null);
                this.client.getService().registerGcm(status, gather);
            }
        } catch (DataboxAPIServerException ex) {
            errorHandler.onNext(ex);
            log.error(ex.getLocalizedMessage());
        } catch (Exception e) {
            log.error(e.getLocalizedMessage());
        }
    }

    public TwoFactorResponse requestTwoFactor(String code) {
        TwoFactorResponse response;
        // There is no NotLoggedInException retry here, and a server error yields null.
        try {
            response = client.verifyTwoFactor(code);
        } catch (DataboxAPIServerException ex) {
            errorHandler.onNext(ex);
            response = null;
        }
        return response;
    }

    public void saveLogin(Login login) {

        // Unlike the login methods, it does not pass the login to the client.
        this.store.saveLogin(login);
    }
}
