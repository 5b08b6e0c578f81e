// Stand-in for the OpenFeint game-network SDK: the delegate handed to initialize; the
// stand-in has no events to tell it of.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
