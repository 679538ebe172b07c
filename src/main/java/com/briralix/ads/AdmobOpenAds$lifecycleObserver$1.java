/*
 * Implements six callbacks of the c_2 interface, each receiving an m_2 owner; all of them except f
 * return without doing anything.
 */
package com.briralix.ads;

import androidx.lifecycle.c_2;
import androidx.lifecycle.m_2;

public final class AdmobOpenAds$lifecycleObserver$1 implements c_2 {
    @Override // androidx.lifecycle.c_2
    public final void a(m_2 owner) {
    }

    @Override // androidx.lifecycle.c_2
    public final void b(m_2 owner) {
    }

    @Override // androidx.lifecycle.c_2
    public final void c(m_2 owner) {
    }

    @Override // androidx.lifecycle.c_2
    public final void e(m_2 owner) {
    }

    @Override // androidx.lifecycle.c_2
    public final void f(m_2 owner) {
        // Always fails with a NullPointerException
        throw null;
    }

    @Override // androidx.lifecycle.c_2
    public final void g(m_2 owner) {
    }
}
