package com.galdetix.android.landsar.utils;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The back stack of the plug-in's drop-downs: each screen pushes the action that opened it, and
 * "back" pops it and re-sends the intent under the action left on top.
 */
public class OsppreDropDownManager {

    private static OsppreDropDownManager instance;

    private final Deque<String> backStack = new ArrayDeque<>();

    private OsppreDropDownManager() {
    }

    public static synchronized OsppreDropDownManager getInstance() {
        if (instance == null) {
            instance = new OsppreDropDownManager();
        }
        return instance;
    }

    /**
     * The action on top of the stack, or "" when the stack is empty, so callers can compare it
     * without a null check.
     */
    public synchronized String top() {
        String top = backStack.peek();
        return top == null ? "" : top;
    }

    public synchronized void addToBackStack(String action) {
        backStack.push(action);
    }

    /**
     * Removes the action on top; does nothing when the stack is empty.
     */
    public synchronized void removeFromBackStack() {
        backStack.poll();
    }

    public synchronized void clearBackStack() {
        backStack.clear();
    }
}
