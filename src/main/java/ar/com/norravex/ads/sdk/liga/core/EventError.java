package ar.com.norravex.ads.sdk.liga.core;

import androidx.annotation.IntDef;

import com.google.android.gms.ads.AdError;

/** Helper class for creating an {@link AdError}. */
public class EventError {
  /** The error domain for the {@link CustomEvent}. */
  public static final String CUSTOM_EVENT_ERROR_DOMAIN = "ar.com.norravex.ads.sdk.liga";
  
  /** Defines the possible values for sample ads error codes. */
  @IntDef({
          ERROR_NO_AD_UNIT_ID,
          ERROR_AD_NOT_AVAILABLE,
          ERROR_NO_ACTIVITY_CONTEXT
  })
  public @interface SampleCustomEventErrorCode {}
  /** There is no ad unit id passed from the adapter. */
  public static final int ERROR_NO_AD_UNIT_ID = 101;
  /** Liga has no more ads to show. */
  public static final int ERROR_AD_NOT_AVAILABLE = 102;
  /** The ad request wasn't using an activity context. */
  public static final int ERROR_NO_ACTIVITY_CONTEXT = 103;
  /** The error domain for the Liga Ad Network SDK. */
  public static final String SAMPLE_SDK_DOMAIN = "ar.com.norravex.ads.sdk.liga";

  /**
   * Holds only static helpers and cannot be instantiated.
   */
  private EventError() {
  }
  /** Create an {@link AdError} for when there is no ad unit id. */
  public static AdError createCustomEventNoAdIdError() {
    // Both domain constants have the same value, so adapter errors (101-103) and SDK errors (0-3,
    // 99) are told apart only by their code.
    return new AdError(
        ERROR_NO_AD_UNIT_ID, "Ad unit id is empty", EventError.CUSTOM_EVENT_ERROR_DOMAIN);
  }
  
  /** Create an {@link AdError} for when there is an ad is not available in the event adapter. */
  public static AdError createCustomEventAdNotAvailableError() {
    return new AdError(
        ERROR_AD_NOT_AVAILABLE, "No ads to show", EventError.CUSTOM_EVENT_ERROR_DOMAIN);
  }
  
  /** Create an {@link AdError} for when the ad request was not using an activity context. */
  public static AdError createCustomEventNoActivityContextError() {
    return new AdError(
        ERROR_NO_ACTIVITY_CONTEXT,
        "An activity context is required to show the sample ad",
        EventError.CUSTOM_EVENT_ERROR_DOMAIN);
  }

  public static AdError createSampleSdkError(ErrorCode officialSampleSdkError) {
    // The description is the enum constant's name, for example "NO_INVENTORY".
    String errorDescription = officialSampleSdkError.toString();
    return new AdError(
            getMediationErrorCode(officialSampleSdkError), errorDescription, SAMPLE_SDK_DOMAIN);
  }

  /**
   * Maps UNKNOWN to 0, BAD_REQUEST to 1, NO_INVENTORY to 2 and NETWORK_ERROR to 3.
   */
  private static int getMediationErrorCode(ErrorCode errorCode) {
    switch (errorCode) {
      case UNKNOWN:
        return 0;
      case BAD_REQUEST:
        return 1;
      case NO_INVENTORY:
        return 2;
      case NETWORK_ERROR:
        return 3;
    }

    // Reached only by an ErrorCode constant that has no case above, because the switch has no
    // default.
    return 99;
  }
}
