// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not served): the type Fabric.with takes,
// which Crashlytics extends. It has no behaviour of its own.
package io.fabric.sdk.android;

public abstract class Kit {
}
