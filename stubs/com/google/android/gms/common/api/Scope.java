// Stand-in for Google Play services (not served by any registry): a sign-in scope; accounts hold them all.
package com.google.android.gms.common.api;

public class Scope {
}
