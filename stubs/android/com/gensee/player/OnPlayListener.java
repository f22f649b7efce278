// Stand-in (plain) for the Gensee SDK's OnPlayListener: what a joined Player reports; here only the lines (IDCs) it
// can play over.
package com.gensee.player;

import com.gensee.entity.PingEntity;

import java.util.List;

public interface OnPlayListener {

    void onIdcList(List<PingEntity> idcs);
}
