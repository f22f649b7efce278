// Stand-in (plain) for the Gaodun SDK's IUIEventListener: a control reports a UI action code.
package com.gaodun.util.ui.adapter;

public interface IUIEventListener {
    void update(short action);
}
