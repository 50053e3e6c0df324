// Stands in for Google Play services' Api: a token naming a service API that a GoogleApiClient is
// built with. Every API here is served on the device, so the token carries nothing more.
package com.google.android.gms.common.api;

public final class Api {
}
