/*
 * Keeps one ImagePickerDelegate in PickerRegistry.activeDelegates between two lifecycle callbacks:
 * a adds it, e removes it, and the other four callbacks do nothing.
 */
package com.appspot.swisscodemonkeys.imagepick;

import androidx.lifecycle.c_2;
import androidx.lifecycle.m_2;

import colorpicker.PickerRegistry;

class ImagePickerDelegate$1 implements c_2 {

    /**
     * The same instance is both added and removed, so the removal matches the earlier add.
     */
    private final ImagePickerDelegate delegate;

    ImagePickerDelegate$1(ImagePickerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void a(m_2 owner) {
        // Registers the delegate on the first lifecycle callback; e() later removes it.
        PickerRegistry.activeDelegates.add(delegate);
    }

    @Override
    public final void b(m_2 owner) {
    }

    @Override
    public final void c(m_2 owner) {
    }

    @Override
    public final void e(m_2 owner) {
        PickerRegistry.activeDelegates.remove(delegate);
    }

    @Override
    public final void f(m_2 owner) {
    }

    @Override
    public final void g(m_2 owner) {
    }
}
