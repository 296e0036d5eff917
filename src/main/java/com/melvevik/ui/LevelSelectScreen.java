/*
 * Runs a three-state front menu inside one GameScene: a title menu with three buttons, a paged
 * grid of level tiles, and a full-screen page with a back button. Each frame, update copies the
 * scene's tap, release and scroll events into fields, then draws and hit-tests according to the
 * static screenState. The grid spreads levels 1 to 28 over four pages and shows as many as the
 * saved progress value in Media.saveData[0] allows. Horizontal drags turn the pages. A tapped
 * level is stored in PlayScene.selectedLevel before scene 2 is requested. onEnter has to run
 * before update, because it loads every image and the font that update draws.
 */
package com.melvevik.ui;

import android.graphics.Rect;
import android.view.KeyEvent;

import com.app.game.BitmapText;
import com.app.game.Media;
import com.melvevik.GameScene;
import com.melvevik.MainCanvas;
import ui.graphics.BitmapHolder;
import ui.graphics.CanvasGraphics;

public final class LevelSelectScreen extends GameScene {
    /**
     * 0 is the title menu, 1 the level grid, 2 the back-button page; being static, the state is
     * shared by every instance.
     */
    public static int screenState = 0;
    /**
     * Slots 0 to 2 are the three menu buttons, 3 the shared background, 4 the title, and 5 the
     * grid backdrop that moves with scrollOffset.
     */
    BitmapHolder[] menuImages;
    BitmapText numberFont;
    BitmapHolder[] levelImages;
    BitmapHolder levelLabelBg;
    BitmapHolder spriteImage1;
    BitmapHolder spriteImage5;
    BitmapHolder spriteImage6;
    BitmapHolder spriteImage3;
    BitmapHolder spriteImage4;
    BitmapHolder spriteImage45;
    BitmapHolder overlayImage;
    BitmapHolder cursorImage;
    BitmapHolder levelTile;
    BitmapHolder selectImage;
    BitmapHolder bodyImage;
    BitmapHolder backButtonImage;
    Rect playRect;
    Rect optionsRect;
    Rect exitRect;
    Rect backRect;
    /**
     * Indexed by level number, so slot 0 is never set; an entry exists only after drawLevels has
     * drawn that level's tile.
     */
    Rect[] levelRects = new Rect[29];
    /**
     * Horizontal shift of the grid while dragging; it goes back to 0 when a drag is released.
     */
    int scrollOffset;
    /**
     * 0 means no drag is in progress, 1 the last drag frame had a positive dx, 2 a negative one.
     */
    int scrollDir = 0;
    int scrollY;
    /**
     * Number of unlocked levels, derived from the saved progress on each grid frame.
     */
    int visibleCount;
    static boolean returnToLevelGrid = false;
    com.melvevik.TouchEvent pressEvent, releaseEvent, dragEvent;
    /**
     * Grid page from 0 to 3. Because it is static and onEnter never resets it, the grid reopens on
     * the last page viewed.
     */
    public static int page = 0;
    public static boolean wasPressed = false;
    public static boolean wasReleased = false;
    public static boolean isActive = false;
    public static boolean isPaused = false;
    int initCount = 0;
    /**
     * Indexed by level number, matching levelRects; only indices 1 to 28 are drawn.
     */
    String[] levelLabels = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16",
            "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28" };

    private static void setState(int state) {
        screenState = state;
    }

    // Draws the level grid of the current page, handles page swipes and level taps.
    private void drawLevels(final int keyCode) {
        int i;
        // The grid slides down 20 pixels a frame until its top row rests at screenH / 2 - 70; with
        // screenH 800 and a start of 0 it stops at 330 after 17 frames. The hit boxes below are
        // built at that resting row, not at the current scrollY, and they ignore scrollOffset.
        scrollY = scrollY + 20;
        if (scrollY > screenH / 2 - 70) {
            scrollY = screenH / 2 - 70;
        }
        // A saved value of 0 still unlocks level 1, a positive value unlocks that many levels, and
        // a negative value leaves visibleCount unchanged.
        if (Media.saveData[0] == 0) {
            visibleCount = Media.saveData[0] + 1;
        } else if (Media.saveData[0] > 0) {
            visibleCount = Media.saveData[0];
        }
        graphics.drawImage(menuImages[3], screenW / 2, screenH / 2, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                | CanvasGraphics.ANCHOR_VCENTER);
        graphics.drawImage(menuImages[5], screenW / 2 + scrollOffset, screenH / 2, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                | CanvasGraphics.ANCHOR_VCENTER);
        // Back switches to scene 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The frame is not cut short here: the grid is still drawn and taps are still checked
            // after the scene change is requested.
            MainCanvas.getInstance().setNextScene(1);
        }
        // Each column pass draws that column's empty tile and label backing, then repeats the
        // page's unlocked-tile loops, which paint over the placeholders. Column centers are at
        // screenW / 5 * col, for example 160, 320, 480 and 640 on an 800-wide screen.
        for (int col = 1; col < 5; col++) {
            switch (page) {
            case 0:
                graphics.drawImage(levelTile, screenW / 5 * col + scrollOffset, scrollY, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                        | CanvasGraphics.ANCHOR_VCENTER);
                graphics.drawImage(levelTile, screenW / 5 * col + scrollOffset, scrollY + 190,
                        CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                graphics.drawImage(levelLabelBg, screenW / 5 * col + scrollOffset, scrollY + 25,
                        CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                graphics.drawImage(levelLabelBg, screenW / 5 * col + scrollOffset, scrollY + 190 + 25,
                        CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                i = 1;
                // Page 0, top row: levels 1 to 4. The i < 5 bound caps each row at four tiles.
                // Single-digit labels sit 9 pixels left of the column center, e.g. at x 311 for
                // level 2 on an 800-wide screen.
                while (i <= visibleCount && i < 5) {
                    graphics.drawImage(levelTile, screenW / 5 * i + scrollOffset, scrollY, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                            | CanvasGraphics.ANCHOR_VCENTER);
                    numberFont.drawString(graphics, levelLabels[i], screenW / 5 * i - 32 + 20 + 3 + scrollOffset, scrollY
                            + 3);
                    // Builds a 120-by-200 box around the resting tile center; level 2 on an
                    // 800-by-800 screen gets left 260, top 230, right 380, bottom 430.
                    levelRects[i] = new Rect(screenW / 5 * i - 60, screenH / 2 - 70 - 100, screenW / 5 * i + 60, screenH / 2 - 70
                            + 100);
                    i++;
                }
                i = 1;
                // Page 0, bottom row: levels 5 to 8, each drawn only when visibleCount reaches i +
                // 4.
                while (i + 4 <= visibleCount && i < 5) {
                    graphics.drawImage(levelTile, screenW / 5 * i + scrollOffset, scrollY + 190,
                            CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                    numberFont.drawString(graphics, levelLabels[i + 4], screenW / 5 * i - 32 + 20 + 3 + scrollOffset, scrollY
                            + 190 + 3);
                    // Bottom-row boxes sit 190 lower, as the tiles are drawn.
                    levelRects[i + 4] = new Rect(screenW / 5 * i - 60, screenH / 2 - 70 - 100 + 190, screenW / 5 * i + 60,
                            screenH / 2 - 70 + 100 + 190);
                    i++;
                }
                break;
            case 1:
                graphics.drawImage(levelTile, screenW / 5 * col + scrollOffset, scrollY, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                        | CanvasGraphics.ANCHOR_VCENTER);
                graphics.drawImage(levelTile, screenW / 5 * col + scrollOffset, scrollY + 190,
                        CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                graphics.drawImage(levelLabelBg, screenW / 5 * col + scrollOffset, scrollY + 25,
                        CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                graphics.drawImage(levelLabelBg, screenW / 5 * col + scrollOffset, scrollY + 190 + 25,
                        CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                i = 1;
                // Page 1, top row: levels 9 to 12. From this page on, labels sit 18 pixels left of
                // the center to fit two digits.
                while (i + 8 <= visibleCount && i < 5) {
                    graphics.drawImage(levelTile, screenW / 5 * i + scrollOffset, scrollY, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                            | CanvasGraphics.ANCHOR_VCENTER);
                    // Level 9 is the only single-digit label on pages 1 to 3, so it is moved 10
                    // pixels right of the two-digit position.
                    if (i + 8 == 9) {
                        numberFont.drawString(graphics, levelLabels[9], screenW / 5 * 1 - 32 + 14 + scrollOffset + 10,
                                scrollY + 3);
                    } else {
                        numberFont.drawString(graphics, levelLabels[i + 8], screenW / 5 * i - 32 + 14 + scrollOffset, scrollY
                                + 3);
                    }
                    levelRects[i + 8] = new Rect(screenW / 5 * i - 60, screenH / 2 - 70 - 100, screenW / 5 * i + 60, screenH / 2 - 70
                            + 100);
                    i++;
                }
                i = 1;
                // Page 1, bottom row: levels 13 to 16.
                while (i + 4 + 8 <= visibleCount && i < 5) {
                    graphics.drawImage(levelTile, screenW / 5 * i + scrollOffset, scrollY + 190,
                            CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                    numberFont.drawString(graphics, levelLabels[i + 4 + 8], screenW / 5 * i - 32 + 14 + scrollOffset, scrollY + 190
                            + 3);
                    levelRects[i + 4 + 8] = new Rect(screenW / 5 * i - 60, screenH / 2 - 70 - 100 + 190, screenW / 5 * i + 60,
                            screenH / 2 - 70 + 100 + 190);
                    i++;
                }
                break;
            case 2:
                graphics.drawImage(levelTile, screenW / 5 * col + scrollOffset, scrollY, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                        | CanvasGraphics.ANCHOR_VCENTER);
                graphics.drawImage(levelTile, screenW / 5 * col + scrollOffset, scrollY + 190,
                        CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                graphics.drawImage(levelLabelBg, screenW / 5 * col + scrollOffset, scrollY + 25,
                        CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                graphics.drawImage(levelLabelBg, screenW / 5 * col + scrollOffset, scrollY + 190 + 25,
                        CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                i = 1;
                // Page 2, top row: levels 17 to 20.
                while (i + 16 <= visibleCount && i < 5) {
                    graphics.drawImage(levelTile, screenW / 5 * i + scrollOffset, scrollY, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                            | CanvasGraphics.ANCHOR_VCENTER);
                    numberFont.drawString(graphics, levelLabels[i + 16], screenW / 5 * i - 32 + 14 + scrollOffset, scrollY + 3);
                    levelRects[i + 16] = new Rect(screenW / 5 * i - 60, screenH / 2 - 70 - 100, screenW / 5 * i + 60, screenH / 2 - 70
                            + 100);
                    i++;
                }
                i = 1;
                // Page 2, bottom row: levels 21 to 24.
                while (i + 4 + 16 <= visibleCount && i < 5) {
                    graphics.drawImage(levelTile, screenW / 5 * i + scrollOffset, scrollY + 190,
                            CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                    numberFont.drawString(graphics, levelLabels[i + 4 + 16], screenW / 5 * i - 32 + 14 + scrollOffset, scrollY + 3
                            + 190);
                    levelRects[i + 4 + 16] = new Rect(screenW / 5 * i - 60, screenH / 2 - 70 - 100 + 190, screenW / 5 * i + 60,
                            screenH / 2 - 70 + 100 + 190);
                    i++;
                }
                break;
            case 3:
                // The last page has a single row of placeholders and tiles, for levels 25 to 28,
                // which fills the 29-slot arrays up to index 28.
                graphics.drawImage(levelTile, screenW / 5 * col + scrollOffset, scrollY, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                        | CanvasGraphics.ANCHOR_VCENTER);
                graphics.drawImage(levelLabelBg, screenW / 5 * col + scrollOffset, scrollY + 25,
                        CanvasGraphics.ANCHOR_HCENTER_ALIAS | CanvasGraphics.ANCHOR_VCENTER);
                i = 1;
                while (i + 24 <= visibleCount && i < 5) {
                    graphics.drawImage(levelTile, screenW / 5 * i + scrollOffset, scrollY, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                            | CanvasGraphics.ANCHOR_VCENTER);
                    numberFont.drawString(graphics, levelLabels[i + 24], screenW / 5 * i - 32 + 14 + scrollOffset, scrollY + 3);
                    levelRects[i + 24] = new Rect(screenW / 5 * i - 60, screenH / 2 - 70 - 100, screenW / 5 * i + 60, screenH / 2 - 70
                            + 100);
                    i++;
                }
                break;
            default:
                break;
            }
        }
        // Each drag frame moves the grid opposite to getDx and records the sign in scrollDir. If
        // the drag changes direction, the last frame's sign decides.
        if (dragEvent != null) {
            final int d = dragEvent.getDx();
            if (d > 0) {
                scrollOffset = scrollOffset - d;
                scrollDir = 1;
            } else if (d < 0) {
                scrollOffset = scrollOffset - d;
                scrollDir = 2;
            }
        }
        // A release turns the page only if a drag set scrollDir; either way the offset snaps back
        // to 0 and the direction is cleared.
        if (releaseEvent != null) {
            final int px = releaseEvent.getX();
            switch (scrollDir) {
            case 1:
                // The threshold is the third column's x shifted by the drag. On an 800-wide
                // screen, a drag with total dx 200 leaves scrollOffset at -200; a release at x 300
                // passes 480 - 200 = 280, so the next page opens, capped at 3.
                if (px > screenW / 5 * 3 + scrollOffset) {
                    scrollOffset = 0;
                    page++;
                    if (page >= 3) {
                        page = 3;
                    }
                }
                scrollOffset = 0;
                scrollDir = 0;
                break;
            case 2:
                // This mirrors the forward case: a release left of the shifted threshold goes back
                // one page, never below 0.
                if (px < screenW / 5 * 3 + scrollOffset) {
                    scrollOffset = 0;
                    page--;
                    if (page <= 0) {
                        page = 0;
                    }
                }
                scrollOffset = 0;
                scrollDir = 0;
                break;
            default:
                break;
            }
        }
        // Taps are ignored on frames that also carry a drag, so a swipe does not select a level.
        // Each page checks only its own level range, capped by visibleCount, against the boxes the
        // row loops above created.
        if (pressEvent != null && dragEvent == null) {
            final int px = pressEvent.getX();
            final int py = pressEvent.getY();
            switch (page) {
            case 0:
                i = 1;
                while (i <= visibleCount && i <= 8) {
                    if (levelRects[i].contains(px, py)) {
                        // The loop keeps going after a hit, so if boxes overlap the highest
                        // matching level is stored last. Boxes overlap only when screenW / 5 is
                        // under 120.
                        PlayScene.selectedLevel = i;
                        MainCanvas.getInstance().setNextScene(2);
                    }
                    i++;
                }
                break;
            case 1:
                i = 9;
                while (i <= visibleCount && i <= 16) {
                    if (levelRects[i].contains(px, py)) {
                        PlayScene.selectedLevel = i;
                        MainCanvas.getInstance().setNextScene(2);
                    }
                    i++;
                }
                break;
            case 2:
                i = 17;
                while (i <= visibleCount && i <= 24) {
                    if (levelRects[i].contains(px, py)) {
                        PlayScene.selectedLevel = i;
                        MainCanvas.getInstance().setNextScene(2);
                    }
                    i++;
                }
                break;
            case 3:
                i = 25;
                while (i <= visibleCount && i <= 28) {
                    if (levelRects[i].contains(px, py)) {
                        PlayScene.selectedLevel = i;
                        MainCanvas.getInstance().setNextScene(2);
                    }
                    i++;
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public final void update(final int keyCode) {
        // Only these copies are read below and in drawLevels, so each frame works on one
        // consistent set of events.
        pressEvent = tapEvent;
        releaseEvent = upEvent;
        dragEvent = scrollEvent;
        switch (screenState) {
        case 0:
            // Main title scene background.
            graphics.drawImage(menuImages[3], screenW / 2, screenH / 2, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                    | CanvasGraphics.ANCHOR_VCENTER);
            // The title is anchored by its top edge, 10 pixels below the screen top.
            graphics.drawImage(menuImages[4], screenW / 2, 10, CanvasGraphics.ANCHOR_TOP | CanvasGraphics.ANCHOR_HCENTER_ALIAS);
            // Main menu.
            graphics.drawImage(menuImages[0], screenW / 2, screenH / 2 - 40 + 50, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                    | CanvasGraphics.ANCHOR_VCENTER);
            graphics.drawImage(menuImages[1], screenW / 2, screenH / 2 + 50 + 50, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                    | CanvasGraphics.ANCHOR_VCENTER);
            graphics.drawImage(menuImages[2], screenW / 2, screenH / 2 + 140 + 50, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                    | CanvasGraphics.ANCHOR_VCENTER);
            // Each hit box is 170 by 80, centered on its button. With screenH 800 the boxes span y
            // 370 to 450, 460 to 540 and 550 to 630; the 10-pixel gaps mean a tap matches at most
            // one of them.
            playRect = new Rect(screenW / 2 - 85, screenH / 2 - 40 - 40 + 50, screenW / 2 + 85, screenH / 2 - 40 + 40 + 50);
            optionsRect = new Rect(screenW / 2 - 85, screenH / 2 + 50 - 40 + 50, screenW / 2 + 85, screenH / 2 + 50 + 40 + 50);
            exitRect = new Rect(screenW / 2 - 85, screenH / 2 + 140 - 40 + 50, screenW / 2 + 85, screenH / 2 + 140 + 40 + 50);
            if (pressEvent != null) {
                final int px0 = pressEvent.getX();
                final int py0 = pressEvent.getY();
                // Play opens the level grid; the options button below opens the back-button page.
                if (playRect.contains(px0, py0)) {
                    setState(1);
                }
                if (optionsRect.contains(px0, py0)) {
                    setState(2);
                }
                if (exitRect.contains(px0, py0)) {
                    // Exit requests scene 3 and leaves the menu state as it is.
                    MainCanvas.getInstance().setNextScene(3);
                }
            } else {
                // A return from a level jumps straight to the level grid, but only on a frame
                // without a press.
                if (returnToLevelGrid) {
                    setState(1);
                    returnToLevelGrid = false;
                }
            }
            break;
        case 1:
            drawLevels(keyCode);
            break;
        case 2:
            // Full-screen page with a back button in the bottom-right corner.
            graphics.drawImage(bodyImage, screenW / 2, screenH / 2, CanvasGraphics.ANCHOR_HCENTER_ALIAS
                    | CanvasGraphics.ANCHOR_VCENTER);
            graphics.drawImage(backButtonImage, screenW, screenH, CanvasGraphics.ANCHOR_RIGHT
                    | CanvasGraphics.ANCHOR_BOTTOM);
            // The hit box is the 70-by-70 square at the screen's bottom-right corner, where the
            // back image is anchored.
            backRect = new Rect(screenW - 70, screenH - 70, screenW, screenH);
            if (pressEvent != null) {
                final int px0 = pressEvent.getX();
                final int py0 = pressEvent.getY();
                if (backRect.contains(px0, py0)) {
                    // Going back returns to the title menu, not to the grid.
                    setState(0);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final void onEnter() {
        // createRecordIfMissing runs only on this instance's first entry. loadRecord runs on every
        // entry, so saveData, and the unlocked count drawLevels derives from it, is refreshed.
        if (initCount == 0) {
            Media.createRecordIfMissing();
        }
        initCount++;
        Media.loadRecord();
        // The menu images are media indices 120 to 125, in the slot order the drawing code
        // expects.
        menuImages = new BitmapHolder[6];
        menuImages[0] = Media.getImage(120);
        menuImages[1] = Media.getImage(121);
        menuImages[2] = Media.getImage(122);
        menuImages[3] = Media.getImage(123);
        menuImages[4] = Media.getImage(124);
        menuImages[5] = Media.getImage(125);
        // Slot k holds image k + 11, so the 28 slots map to images 11 to 38.
        levelImages = new BitmapHolder[28];
        for (int i = 0; i < levelImages.length; i++) {
            levelImages[i] = Media.getImage(i + 11);
        }
        levelLabelBg = Media.getImage(39);
        spriteImage1 = Media.getImage(1);
        spriteImage5 = Media.getImage(5);
        spriteImage6 = Media.getImage(6);
        spriteImage3 = Media.getImage(3);
        spriteImage4 = Media.getImage(4);
        spriteImage45 = Media.getImage(45);
        overlayImage = Media.getImage(47);
        backButtonImage = Media.getImage(126);
        bodyImage = Media.getImage(163);
        cursorImage = Media.getImage(152);
        levelTile = Media.getImage(150);
        selectImage = Media.getImage(151);
        // The font maps the ten glyphs "0123456789" from image 153, so only digit labels can be
        // drawn with it.
        numberFont = new BitmapText(Media.getImage(153), "0123456789", 20);
        Media.playMusic();
        // Every entry restarts at the title menu. A pending returnToLevelGrid still moves to the
        // grid on the first frame without a press.
        setState(0);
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
