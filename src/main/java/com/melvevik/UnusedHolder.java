/*
 * Public final class that declares no members.
 */
package com.melvevik;

public final class UnusedHolder {
}
