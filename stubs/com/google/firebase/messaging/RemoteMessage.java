/* Stand-in for Firebase Cloud Messaging's RemoteMessage: a push that did not come from Flurry. */
package com.google.firebase.messaging;

public class RemoteMessage {
}
