/*
 * Empty abstract base extended by the state singletons; it declares nothing.
 */
package com.dranotor.omegleclientcommon.state;

public abstract class StateBase {
}
