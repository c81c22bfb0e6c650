/*
 * Forwards game-info change events to the owning ShopDialog's handler as empty messages, so the
 * dialog reacts on the handler's thread. Gold, diamond and rank changes send 0, and a power change
 * sends 1.
 */
package com.vellania.bn.d.d.shop;

import com.vellania.bn.gameinfo.GameInfoListener;

class ShopDialogListener implements GameInfoListener {

    final ShopDialog owner;

    ShopDialogListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPowerChanged() {
        owner.handler.sendEmptyMessage(1);
    }

    @Override
    public void onGoldChanged() {
        owner.handler.sendEmptyMessage(0);
    }

    @Override
    public void onDiamondChanged() {
        owner.handler.sendEmptyMessage(0);
    }

    @Override
    public void onRankChanged() {
        owner.handler.sendEmptyMessage(0);
    }
}
