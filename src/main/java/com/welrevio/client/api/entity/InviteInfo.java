/*
 * Declares no fields; ISocial.invite takes it as its request.
 */
package com.welrevio.client.api.entity;

public class InviteInfo {
}
