/*
 * Ad request whose setters ignore their arguments; only getSDKVersion returns a value.
 */
package ar.com.norravex.ads.sdk.liga.core;

import java.util.Set;

public class AdRequest {
  public static String getSDKVersion() {
    return "12.2.0";
  }

  public void setIncome(int income) {  }

  public void setTestMode(boolean testMode) {  }

  public void setKeywords(Set<String> keywords) {  }
}
