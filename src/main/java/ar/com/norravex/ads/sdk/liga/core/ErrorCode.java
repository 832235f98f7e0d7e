package ar.com.norravex.ads.sdk.liga.core;

/**
 * Status used if an ad was not received. Possible reasons are network connectivity or a bad
 * ad unit ID.
 */
public enum ErrorCode {
  
  /** Unspecified error. */
  UNKNOWN,
  
  /** Ad request was not successful due to incorrect parameters. */
  BAD_REQUEST,
  
  /** There was a problem getting an ad response from the ad server. */
  NETWORK_ERROR,
  
  /** There is no ad available. */
  NO_INVENTORY
}
