/*
 * Sends analytics events and screen views through the application's session. onInit stores the
 * user and super-properties in static fields and creates a publish subject whose subscriber
 * forwards each queued TrackingEvent to the session's executeAsync. It also sends the
 * super-properties once under the name "property". The track methods build a request map, merge in
 * the super-properties and push it onto the subject. init has to run before any tracking because
 * tracker and eventSubject are created there; until then tracking calls log an error and drop the
 * event.
 */
package com.lanteto.analytics;

import com.lanteto.DataboxApplication;
import com.lanteto.model.User;
import com.lanteto.data.DataboxSession;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppTracker extends Tracker {

    static final Logger log = LoggerFactory.getLogger(AppTracker.class);

    /**
     * Static, so every instance shares the session, user and subject set by the most recent
     * onInit.
     */
    private static DataboxSession tracker;
    private static Integer userId;
    private static String userEmail;
    private static Map<String, Object> superProperties;

    private static PublishSubject<TrackingEvent> eventSubject;

    /**
     * Copies props, or starts empty when props is null, then adds the super-properties, so a key
     * present in both takes the super-property value. superProperties must be non-null here, so
     * init has to have received a map.
     */
    private Map<String, Object> mergeProperties(Map<String, Object> props) {
        Map<String, Object> combinedProps;
        if (props != null) {
            combinedProps = new HashMap<>(props);
        } else {
            combinedProps = new HashMap();
        }
        combinedProps.putAll(superProperties);
        return combinedProps;
    }

    @Override
    public void disable() {
        super.disable();
    }

    @Override
    protected void onInit(User user, Map<String, Object> superProperties) {
        userId = user.getId();
        userEmail = user.getEmail();
        AppTracker.superProperties = superProperties;

        // A new subject is made on each init, so events pushed to an earlier subject no longer
        // reach any subscriber.
        eventSubject = PublishSubject.create();
        tracker = ((DataboxApplication) context.getApplicationContext()).getSession();
        // PublishSubject delivers on the thread that calls onNext, so the Gson logging runs on the
        // caller's thread and only the stream returned by executeAsync is subscribed on the IO
        // scheduler.
        eventSubject.subscribe(event -> {
            String json = new Gson().toJson(event);
            log.info("Tracking " + json);
            tracker.executeAsync(event.name, event.data).subscribeOn(Schedulers.io()).subscribe(res -> {
                log.debug("Tracking " + res.toString());
            }, t -> {
                log.error("Tracking " + t.toString());
            });
        });
        tracker.executeAsync("property", AppTracker.superProperties).subscribeOn(Schedulers.io())
                .subscribe(res -> log.debug("Tracking " + res), t -> log.error("Tracking " + t));
    }

    @Override
    public void trackEvent(String name) {
        trackEventWithProps(name, null);
    }

    @Override
    public void trackEventWithProps(String name, Map<String, Object> props) {
        if (!isEnabled()) {
            return;
        }
        if (tracker == null) {
            log.error("Tracker was not initialized");
            return;
        }

        // Example: trackEvent("open") yields {"event": "open", "data": {super-properties}}, sent
        // under the name "event".
        HashMap request = new HashMap();
        request.put("event", name);
        request.put("data", mergeProperties(props));

        eventSubject.onNext(new TrackingEvent("event", request));
    }

    @Override
    public void trackScreen(String name) {
        this.trackScreenWithProps(name, null);
    }

    public void trackScreenWithProps(String name, Map<String, Object> props) {
        if (!isEnabled()) {
            return;
        }
        if (tracker == null) {
            log.error("Tracker was not initialized");
            return;
        }
        HashMap request = new HashMap();
        request.put("screen", name);
        request.put("data", mergeProperties(props));
        eventSubject.onNext(new TrackingEvent("screen", request));
    }


    @Override
    public void flush() {

    }

    class TrackingEvent {
        String name;
        Map<String, Object> data;

        TrackingEvent(String name, Map<String, Object> data) {
            this.name = name;
            this.data = data;
        }
    }
}
