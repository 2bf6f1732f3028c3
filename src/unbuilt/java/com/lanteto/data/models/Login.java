/*
 * Mutable, serializable result of a login that collects the access token, owner, scorecards, user,
 * user spaces, subscription and pause details, branding and API environment. Every field is marked
 * nullable and starts null, so callers must check each value before use. The accessors are final
 * plain reads and writes, and isEnterprise derives its answer from the stored user rather than
 * from a field of its own.
 */
package com.lanteto.data.models;

import com.lanteto.data.sources.legacy.api.Environment;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.threeten.bp.LocalDateTime;

public final class Login implements Serializable {
    /**
     * Null until a login result sets it.
     */
    @Nullable
    private String accessToken;
    @Nullable
    private Owner owner;
    @Nullable
    private List<Scorecard> scorecard;
    @Nullable
    private User user;
    @Nullable
    private List<UserSpace> userSpaces;
    @Nullable
    private Boolean requestedDomainEnabled;
    @Nullable
    private String subscriptionStatus;
    /**
     * A three-ten backport LocalDateTime, which carries no time zone or offset.
     */
    @Nullable
    private LocalDateTime pauseResumesAt;
    @Nullable
    private String scheduleTime;

    @Nullable
    public final String getAccessToken() {
    return this.accessToken;
  }

    public final void setAccessToken(@Nullable String accessToken) {
    this.accessToken = accessToken;
  }

    @Nullable
    public final Owner getOwner() {
    return this.owner;
  }

    public final void setOwner(@Nullable Owner owner) {
    this.owner = owner;
  }

    @Nullable
    public final List<Scorecard> getScorecard() {
    return this.scorecard;
  }

    public final void setScorecard(@Nullable List<Scorecard> scorecard) {
    this.scorecard = scorecard;
  }

    @Nullable
    public final User getUser() {
    return this.user;
  }

    public final void setUser(@Nullable User user) {
    this.user = user;
  }

    @Nullable
    public final List<UserSpace> getUserSpaces() {
    return this.userSpaces;
  }

    public final void setUserSpaces(@Nullable List<UserSpace> userSpaces) {
    this.userSpaces = userSpaces;
  }

    @Nullable
    public final Boolean getRequestedDomainEnabled() {
    return this.requestedDomainEnabled;
  }

    public final void setRequestedDomainEnabled(@Nullable Boolean requestedDomainEnabled) {
    this.requestedDomainEnabled = requestedDomainEnabled;
  }

    @Nullable
    public final String getSubscriptionStatus() {
    return this.subscriptionStatus;
  }

    public final void setSubscriptionStatus(@Nullable String subscriptionStatus) {
    this.subscriptionStatus = subscriptionStatus;
  }

    @Nullable
    public final LocalDateTime getPauseResumesAt() {
    return this.pauseResumesAt;
  }

    public final void setPauseResumesAt(@Nullable LocalDateTime pauseResumesAt) {
    this.pauseResumesAt = pauseResumesAt;
  }

    @Nullable
    public final String getScheduleTime() {
    return this.scheduleTime;
  }

    public final void setScheduleTime(@Nullable String scheduleTime) {
    this.scheduleTime = scheduleTime;
  }

    @Nullable
    private Branding branding;
    /**
     * No getter or setter is defined here, so this field only gets a value by some means other
     * than the accessors in this class.
     */
    @Nullable
    private String pusherEndpoint;
    /**
     * Uses the environment type from the legacy API package.
     */
    @Nullable
    private Environment environment;
    
      @Nullable
      public final Branding getBranding() {
         return this.branding;
      }
    
      public final void setBranding(@Nullable Branding branding) {
         this.branding = branding;
      }
    
      @Nullable
      public final Environment getEnvironment() {
         return this.environment;
      }
    
      public final void setEnvironment(@Nullable Environment environment) {
         this.environment = environment;
      }
    
      /**
       * Returns false when no user is set, so a missing user counts as not enterprise.
       */
      public final boolean isEnterprise() {
         // Reading the field once into a local keeps the null check and the method call on the
         // same reference.
         User user = this.user;
         return user != null ? user.isEnterpriseUser() : false;
      }
}
