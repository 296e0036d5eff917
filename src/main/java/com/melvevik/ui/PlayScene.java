package com.melvevik.ui;

import android.view.KeyEvent;

import com.app.game.Media;
import com.melvevik.DialogState;
import com.melvevik.GameScene;
import com.melvevik.MainCanvas;
import com.melvevik.MainMIDlet;
import ui.graphics.CanvasGraphics;

/**
 * Plays one level: the level's picture (image 10 + level) with a field of sprites on it. The
 * type-5 sprites are the targets; a tap marks one, and the level is won when all are marked.
 * Levels 8 to 28 lie in blocks of seven, each unlocked by its flag in saveData[220..222].
 */
public final class PlayScene extends GameScene {
    public static int selectedLevel;
    public static int currentLevel;
    static final int[] DECOYS = { 1, 3, 4, 45 };
    static final int LOCKED = 0, PLAYING = 1, NAMING = 2, WON = 3;
    int state;
    int frames;
    int marked;
    Sprite[] field;

    /**
     * The targets' number and cells come from the level alone: 2 + level / 4 targets, then 4
     * decoys, on a 4 x 4 grid of cells 100 x 130 over the picture.
     */
    @Override
    public final void onEnter() {
        currentLevel = selectedLevel;
        Sprite.spriteCount = 0;
        // Level 9 gives 2 + 2 = 4 targets plus 4 decoys, 8 sprites in all. The targets come first.
        field = new Sprite[2 + currentLevel / 4 + DECOYS.length];
        for (int i = 0; i < field.length; i++) {
            // 7 and 16 share no factor, so up to 16 sprites get distinct cells, and level 28 needs
            // 13. Level 3, sprite 2: (15 + 14) % 16 = 13, which is column 1, row 3.
            int cell = (currentLevel * 5 + i * 7) % 16;
            // The last four sprites take DECOYS[i % 4] for four consecutive i, so each decoy
            // appears once.
            field[i] = new Sprite(halfW - 150 + cell % 4 * 100, halfH - 195 + cell / 4 * 130, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                    | CanvasGraphics.ANCHOR_VCENTER, i < field.length - DECOYS.length ? 5 : DECOYS[i % DECOYS.length]);
        }
        state = locked() ? LOCKED : PLAYING;
        if (state == LOCKED) {
            MainMIDlet.instance.sendDialogMessage(2, "", "");
        }
    }

    static boolean locked() {
        // Levels 8 to 14 use saveData[220], 15 to 21 use 221, and 22 to 28 use 222.
        return currentLevel >= 8 && Media.saveData[220 + (currentLevel - 8) / 7] == 0;
    }

    @Override
    public final void update(int keyCode) {
        graphics.setColor(0);
        graphics.fillRect(screenW, screenH);
        if (state == LOCKED) {
            graphics.drawImage(Media.getImage(123), halfW, halfH, CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
            graphics.setColor(0xffffff);
            graphics.drawText("第" + currentLevel + "关未解锁", halfW, halfH, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                    | CanvasGraphics.ANCHOR_VCENTER);
            // Rechecked every frame, so the level starts as soon as its flag is set, without
            // re-entering.
            if (!locked()) {
                state = PLAYING;
            }
        } else {
            graphics.drawImage(Media.getImage(10 + currentLevel), halfW, halfH, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                    | CanvasGraphics.ANCHOR_VCENTER);
            for (int i = 0; i < field.length; i++) {
                field[i].draw(graphics);
            }
        }
        if (state == PLAYING && tapEvent != null) {
            for (int i = 0; i < field.length; i++) {
                // pressed keeps a target from being counted twice.
                if (field[i].kind == 5 && !field[i].pressed && field[i].hitTest(tapEvent.getX(), tapEvent.getY())) {
                    field[i].pressed = true;
                    field[i].image = Media.getImage(6);
                    marked++;
                }
            }
            if (marked == Sprite.spriteCount) {
                win();
            }
        }
        // Either dialog state 2 or 3 ends the wait for the name.
        if (state == NAMING && (DialogState.state == 2 || DialogState.state == 3)) {
            state = WON;
        }
        if (state == WON) {
            graphics.drawImage(Media.getImage(47), halfW, halfH, CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
            graphics.setColor(0xffffff);
            graphics.drawText("第" + currentLevel + "关通过！", halfW, halfH - 40, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                    | CanvasGraphics.ANCHOR_VCENTER);
            if (DialogState.playerName != null) {
                graphics.drawText(DialogState.playerName, halfW, halfH + 20, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                        | CanvasGraphics.ANCHOR_VCENTER);
            }
            // frames only counts on the win screen, so the 60-frame return is timed from the win.
            frames++;
        }
        // Back, or 60 frames of the win screen, returns to the level grid rather than the title.
        if (keyCode == KeyEvent.KEYCODE_BACK || frames >= 60) {
            LevelSelectScreen.returnToLevelGrid = true;
            MainCanvas.getInstance().setNextScene(1);
        }
    }

    /** Raises the saved progress to at least the next level (at most 28) and asks for the name once. */
    void win() {
        if (Media.saveData[0] < currentLevel + 1) {
            // saveData holds bytes, and the cap keeps a win on level 28 at 28. Winning level 5
            // with progress 3 saves 6.
            Media.saveData[0] = (byte) Math.min(currentLevel + 1, 28);
        }
        // Saved before the name is asked, so the progress does not wait on the dialog.
        Media.saveRecord();
        state = WON;
        if (DialogState.playerName == null) {
            state = NAMING;
            // Reset first so that a 2 or 3 left from an earlier dialog does not end the naming at
            // once.
            DialogState.state = 0;
            MainMIDlet.instance.sendDialogMessage(0, "", "");
        }
    }

    @Override
    public final void onExit() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDispose() {
    }
}
