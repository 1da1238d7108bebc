// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api).
// No connection is made; it only stands for the signed-in client the calls pass around.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
