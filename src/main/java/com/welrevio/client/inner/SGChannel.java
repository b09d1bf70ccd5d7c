/*
 * Declares no fields or methods; only the default constructor exists.
 */
package com.welrevio.client.inner;

public class SGChannel {
}
