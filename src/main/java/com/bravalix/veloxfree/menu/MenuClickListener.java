/*
 * Handles clicks on the menu buttons by view id and moves the screen between menus. A tap on the
 * id already held in MenuScreen.selectedIndex only clears the selection. Any other tap records the
 * id, sends message 7 to the activity handler and remembers the current activeMenu. Level buttons,
 * with ids from 1000 up, are first checked against LevelProgress and may stop there. The big
 * switch then starts games, opens dialogs or links, or assigns a new activeMenu, and if activeMenu
 * changed the old group is animated out and the new one in.
 */
package com.bravalix.veloxfree.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import com.bravalix.veloxfree.config.ServerConnection;

final class MenuClickListener implements View.OnClickListener
{
    final MenuScreen activity;

    MenuClickListener(MenuScreen screen)
    {
        activity = screen;
    }

    /**
     * The id doubles as the command: the small numbers are menu buttons, and 1000 plus a level
     * index is a level tile.
     */
    public final void onClick(View v)
    {
        int i = v.getId();
        // This works as a toggle: with selectedIndex at 2, a second tap on id 2 resets it to -1
        // and does nothing, so a third tap acts again.
        if(MenuScreen.selectedIndex == i)
        {
            MenuScreen.selectedIndex = -1;
        } else
        {
            MenuScreen.selectedIndex = i;
            activity.handler.sendEmptyMessage(7);
            // Kept so it can be compared with activeMenu after the switch, which decides the menu
            // transition at the end.
            ButtonGroup buttongroup = MenuScreen.activeMenu;
            // ids from 1000 on belong to the level buttons
            if(i >= 1000)
            {
                // For id 1005 the level index is 5.
                int level = i - 1000;
                boolean locked;
                LevelProgress.getInstance();
                // States 0 and 3 to 6 are playable and open the level. States 1, 2 and 7 explain
                // or offer unlocking. Any other state is treated as locked and shows no message.
                switch(LevelProgress.getState(level))
                {
                case 0:
                case 3:
                case 4:
                case 5:
                case 6:
                    // currentLevel is set before openLevel, so later cases such as 70 and 90 read
                    // the state of the right level.
                    GameState.currentLevel = level;
                    locked = false;
                    activity.openLevel(i);
                    break;

                case 1:
                    activity.statusTracker.showFeedback("Get 4 stars in the previous row of levels to unlock...");
                    locked = true;
                    break;

                case 2:
                    Context context = activity.context;
                    Button button = MenuScreen.creditsButton;
                    Button button1 = MenuScreen.activateButton;
                    // Dialogs.appContext must be set before the builder is made, because the
                    // builder is created from it.
                    Dialogs.appContext = context;
                    AlertDialog.Builder builder = new AlertDialog.Builder(Dialogs.appContext);
                    ColoredButton coloredbutton = new ColoredButton(Dialogs.appContext, "To play this level: \n\n- get free credits to unlock for free (offers by TapJoy)\n    or\n- purchase the full version.\n", 10000, false, 0);
                    // The dialog is not cancelable, so it closes only through one of its three
                    // buttons; the free credits listener receives the credits and activate
                    // buttons.
                    builder.setCancelable(false).setPositiveButton("Free credits", new FreeCreditsClickListener(button, button1)).setNeutralButton("Full version", new FullVersionClickListener()).setNegativeButton("No, thanks", new DeclineClickListener());
                    AlertDialog alertdialog = builder.create();
                    // The view of the ColoredButton carries the message text as the dialog
                    // content.
                    alertdialog.setView(coloredbutton.button);
                    alertdialog.show();
                    locked = true;
                    break;

                case 7:
                    activity.statusTracker.showFeedback("Get 2 stars in level 1 to unlock...");
                    locked = true;
                    break;

                default:
                    locked = true;
                    break;
                }
                // A locked level returns before the switch and the menu transition. selectedIndex
                // still holds its id and message 7 has already been sent, so the next tap on the
                // same level is taken as a deselect.
                if(locked)
                {
                    return;
                }
            }
            // Playable level ids also reach this switch but match no case, so they only go through
            // the transition at the end.
            switch(i)
            {
            case 70:
                MenuScreen menuscreen;
                LevelProgress.getInstance();
                // state 6 marks a level that can only be previewed
                if(LevelProgress.getState(GameState.getCurrentLevel()) == 6)
                {
                    // A preview-only level gets the unlock explanation and activeMenu stays
                    // unchanged, so no menu transition happens.
                    menuscreen = activity;
                    String s = (new StringBuilder("\nPreview\n\n")).append("Fly through level by holding middle of screen.").append("\n\n").append("To play this level:").append("\n").append("- get free credits to unlock for free").append("\n").append("    or").append("\n").append("- purchase the full version.").toString();
                    menuscreen.statusTracker.showFeedback(s);
                } else
                {
                    MenuScreen.activeMenu = MenuScreen.enemyVisualizationMenu;
                }
                break;

            case 71:
                // Cases 71, 81, 93 and 53 all show the quit dialog and differ only in the second
                // button passed. Setting activeMenu to null makes the transition hide the current
                // menu and show none.
                Dialogs.showQuitDialog(activity.context, MenuScreen.firstButton, MenuScreen.thirdButton, MenuScreen.secondButton);
                activity.hideTextContainer();
                MenuScreen.activeMenu = null;
                break;

            case 80:
                MenuScreen.activeMenu = MenuScreen.enemyVisualizationMenu;
                break;

            case 81:
                Dialogs.showQuitDialog(activity.context, MenuScreen.firstButton, MenuScreen.fourthButton, MenuScreen.secondButton);
                activity.hideTextContainer();
                MenuScreen.activeMenu = null;
                break;

            case 90:
                LevelProgress.getInstance();
                if(LevelProgress.getState(GameState.getCurrentLevel()) == 6)
                {
                    MenuScreen menuscreen1 = activity;
                    String s1 = (new StringBuilder("\nPreview\n\n")).append("Fly through level by holding middle of screen.").append("\n\n").append("To play this level:").append("\n").append("- get free credits to unlock for free").append("\n").append("    or").append("\n").append("- purchase the full version.").toString();
                    menuscreen1.statusTracker.showFeedback(s1);
                } else
                {
                    activity.statusTracker.showFeedback((new StringBuilder("Go for Gold (3 stars)\n")).append("Beat the green avatar to win the gold medal! ").toString());
                    // Mode 0 must be set before beginGame so the LevelScores factors and labels
                    // use the gold table; case 91 sets 1 for silver and case 92 sets 2 for bronze.
                    LevelScores.setMode(0);
                    activity.hideTextContainer();
                    // Message 0 goes to the handler before beginGame is called, and cases 91, 92
                    // and 52 use the same order.
                    activity.handler.sendEmptyMessage(0);
                    activity.beginGame();
                    MenuScreen.activeMenu = null;
                }
                break;

            case 91:
                LevelProgress.getInstance();
                if(LevelProgress.getState(GameState.getCurrentLevel()) == 6)
                {
                    MenuScreen menuscreen2 = activity;
                    String s2 = (new StringBuilder("\nPreview\n\n")).append("Fly through level by holding middle of screen.").append("\n\n").append("To play this level:").append("\n").append("- get free credits to unlock for free").append("\n").append("    or").append("\n").append("- purchase the full version.").toString();
                    menuscreen2.statusTracker.showFeedback(s2);
                } else
                {
                    activity.statusTracker.showFeedback((new StringBuilder("Go for Silver (2 stars)\n")).append("Beat the green avatar to win the silver medal! ").toString());
                    LevelScores.setMode(1);
                    activity.hideTextContainer();
                    activity.handler.sendEmptyMessage(0);
                    activity.beginGame();
                    MenuScreen.activeMenu = null;
                }
                break;

            case 92:
                LevelProgress.getInstance();
                if(LevelProgress.getState(GameState.getCurrentLevel()) == 6)
                {
                    MenuScreen menuscreen3 = activity;
                    String s3 = (new StringBuilder("\nPreview\n\n")).append("Fly through level by holding middle of screen.").append("\n\n").append("To play this level:").append("\n").append("- get free credits to unlock for free").append("\n").append("    or").append("\n").append("- purchase the full version.").toString();
                    menuscreen3.statusTracker.showFeedback(s3);
                } else
                {
                    activity.statusTracker.showFeedback((new StringBuilder("Go for Bronze (1 star)\n")).append("Beat the green avatar to win the bronze medal! ").toString());
                    LevelScores.setMode(2);
                    activity.hideTextContainer();
                    activity.handler.sendEmptyMessage(0);
                    activity.beginGame();
                    MenuScreen.activeMenu = null;
                }
                break;

            case 93:
                Dialogs.showQuitDialog(activity.context, MenuScreen.firstButton, MenuScreen.thirdButton, MenuScreen.secondButton);
                activity.hideTextContainer();
                MenuScreen.activeMenu = null;
                break;

            case 555:
                // Cases 555 and 666 both show level info and switch to enemyVisualizationMenu;
                // only 555 also sets menuVisible and rearranges the HUD bars.
                GameState.menuVisible = true;
                activity.showLevelInfo();
                MenuScreen.activeMenu = MenuScreen.enemyVisualizationMenu;
                // The top bar is animated in only when it is GONE, so a bar that is already
                // visible does not replay the animation; the bottom bar below is hidden under the
                // same kind of check.
                if(MenuScreen.hud.topBar.getVisibility() == 8)
                {
                    MenuScreen.hud.topBar.startAnimation(MenuScreen.showAnimation);
                    MenuScreen.hud.topBar.setVisibility(0);
                }
                MenuScreen.hud.hideBars(activity.hideAnimation);
                MenuScreen.showMenu();
                MenuScreen.showTextContainer();
                if(MenuScreen.hud.bottomBar.getVisibility() != 8)
                {
                    MenuScreen.hud.bottomBar.startAnimation(activity.hideAnimation);
                    MenuScreen.hud.bottomBar.setVisibility(8);
                }
                break;

            case 666:
                activity.showLevelInfo();
                MenuScreen.showTextContainer();
                MenuScreen.activeMenu = MenuScreen.enemyVisualizationMenu;
                break;

            case 777:
                // Case 777 returns to the main menu and case 888 goes to level select with its
                // grid; both also send message 5.
                MenuScreen.activeMenu = MenuScreen.mainMenu;
                activity.handler.sendEmptyMessage(5);
                break;

            case 888:
                MenuScreen.activeMenu = MenuScreen.levelSelectMenu;
                MenuScreen.showGridView();
                activity.handler.sendEmptyMessage(5);
                break;

            case 999:
                // Opens the pause menu: menuVisible is set and loadingLevel cleared before the
                // menus are shown.
                GameState.menuVisible = true;
                GameState.loadingLevel = false;
                if(MenuScreen.hud.topBar.getVisibility() == 8)
                {
                    MenuScreen.hud.topBar.startAnimation(MenuScreen.showAnimation);
                    MenuScreen.hud.topBar.setVisibility(0);
                }
                MenuScreen.showMenu();
                MenuScreen.showTextContainer();
                MenuScreen.activeMenu = MenuScreen.pauseMenu;
                if(MenuScreen.hud.bottomBar.getVisibility() != 8)
                {
                    MenuScreen.hud.bottomBar.startAnimation(activity.hideAnimation);
                    MenuScreen.hud.bottomBar.setVisibility(8);
                }
                MenuScreen.hud.topBar.setVisibility(8);
                activity.handler.sendEmptyMessage(28);
                break;

            case 100:
                ServerConnection.getInstance();
                com.tapjoy.f.a();
                com.tapjoy.f.b();
                break;

            case 101:
                // Cases 101 and 102 pass pack numbers 1 and 2 to purchaseLevelPack.
                activity.purchaseLevelPack(1);
                break;

            case 102:
                activity.purchaseLevelPack(2);
                break;

            case 103:
                MenuScreen menuscreen4 = activity;
                String text = "How to activate levels for free...\n\n" + "Velox 3D offers you the opportunity to activate more levels for free. It only takes a few minutes." + "\nEarn credits (cr) by completing free offers from TapJoy " + "(e.g. installing another free app). " + "Use these credits to activate new levels.\n\n" + "Go here: 'Get free credits'...";
                Dialogs.appContext = menuscreen4.context;
                AlertDialog.Builder builder = new AlertDialog.Builder(Dialogs.appContext);
                final ColoredButton coloredbutton = new ColoredButton(Dialogs.appContext, text, 10000, false, 0);
                // The info dialog has a single Ok button and is not cancelable, so it closes only
                // through Ok.
                builder.setCancelable(false).setPositiveButton("Ok", new NoOpClickListener());
                android.app.AlertDialog alertdialog = builder.create();
                alertdialog.setView(coloredbutton.button);
                alertdialog.show();
                break;

            case 104:
                MenuScreen.activeMenu = MenuScreen.mainMenu;
                // Leaving the activate levels menu hides the info field that cases 5 and 41 show
                // when entering it.
                MenuScreen.infoFieldController.hide();
                break;

            case 0:
                MenuScreen.activeMenu = MenuScreen.levelSelectMenu;
                MenuScreen.showGridView();
                break;

            case 1:
                // Hands the store page URI to an app that handles ACTION_VIEW; startActivity
                // throws ActivityNotFoundException if no app does.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=com.example.fullversion"));
                activity.context.startActivity(intent);
                break;

            case 2:
                MenuScreen.activeMenu = MenuScreen.helpMenu;
                break;

            case 3:
                Dialogs.showExitDialog(activity.context);
                break;

            case 4:
                MenuScreen menuscreen5 = activity;
                String text1 = "Velox Reloaded\n\n" + "The NEW game and follower of Velox!\n" + "Check it out on Play Market!";
                Dialogs.appContext = menuscreen5.context;
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Dialogs.appContext);
                ColoredButton coloredbutton1 = new ColoredButton(Dialogs.appContext, text1, 10000, false, 0);
                // This dialog is cancelable, unlike the unlock dialogs, so the back key also
                // dismisses it.
                builder1.setCancelable(true).setPositiveButton("OK", new AboutOkListener()).setNegativeButton("No, thanks", new EmptyClickListener());
                android.app.AlertDialog alertdialog1 = builder1.create();
                alertdialog1.setView(coloredbutton1.button);
                alertdialog1.show();
                break;

            case 5:
                MenuScreen.infoFieldController.show();
                MenuScreen.activeMenu = MenuScreen.activateLevelsMenu;
                break;

            case 10:
                String s4 = "http://game.example/documentation.html";
                // Cases 10, 11 and 30 open fixed web pages through the activity's openUrl.
                activity.openUrl(s4);
                break;

            case 11:
                String s5 = "http://game.example/index.html";
                activity.openUrl(s5);
                break;

            case 12:
                MenuScreen.activeMenu = MenuScreen.aboutMenu;
                break;

            case 13:
                MenuScreen.activeMenu = MenuScreen.mainMenu;
                break;

            case 21:
                MenuScreen.activeMenu = MenuScreen.musicMenu;
                break;

            case 22:
                MenuScreen.activeMenu = MenuScreen.mainMenu;
                break;

            case 30:
                String s6 = "http://creativecommons.org/licenses/by/2.5/";
                activity.openUrl(s6);
                break;

            case 31:
                MenuScreen.activeMenu = MenuScreen.mainMenu;
                break;

            case 40:
                MenuScreen.activeMenu = MenuScreen.mainMenu;
                // Leaving the level grid for another menu hides the grid view; cases 0, 62 and 888
                // show it when entering level select.
                activity.hideGridView();
                break;

            case 41:
                MenuScreen.infoFieldController.show();
                MenuScreen.activeMenu = MenuScreen.activateLevelsMenu;
                activity.hideGridView();
                break;

            case 60:
                // Cases 60 and 61 differ only in the quality value and the notice text.
                GameState.quality = GameState.highQuality;
                StatusTracker statustracker = activity.statusTracker;
                String s7 = "High Quality";
                statustracker.showNotice(s7);
                // LevelClickTask later performs a click on whatever selectedButton holds.
                MenuScreen.selectedButton = MenuScreen.thirdButton;
                // progress is zeroed before the load starts, so ProgressUpdater, which copies
                // GameState.progress into the progress bar, begins from empty.
                GameState.progress = 0;
                activity.startLevelLoad();
                activity.handler.sendEmptyMessage(3);
                break;

            case 61:
                GameState.quality = GameState.lowQuality;
                StatusTracker statustracker1 = activity.statusTracker;
                String s8 = "Low Quality";
                statustracker1.showNotice(s8);
                MenuScreen.selectedButton = MenuScreen.thirdButton;
                GameState.progress = 0;
                activity.startLevelLoad();
                activity.handler.sendEmptyMessage(3);
                break;

            case 62:
                MenuScreen.activeMenu = MenuScreen.levelSelectMenu;
                MenuScreen.showGridView();
                break;

            case 50:
                // Cases 50 and 51 both hide the text container and the menus and show the bottom
                // bar; only 50 clears menuVisible, and the two send different handler messages.
                activity.hideTextContainer();
                activity.hideMenus();
                MenuScreen.hud.bottomBar.startAnimation(MenuScreen.showAnimation);
                MenuScreen.hud.bottomBar.setVisibility(0);
                GameState.menuVisible = false;
                activity.handler.sendEmptyMessage(27);
                break;

            case 51:
                activity.hideTextContainer();
                activity.hideMenus();
                MenuScreen.hud.bottomBar.startAnimation(MenuScreen.showAnimation);
                MenuScreen.hud.bottomBar.setVisibility(0);
                activity.handler.sendEmptyMessage(1);
                break;

            case 52:
                // Case 52 shows the bottom bar without calling hideMenus; the transition below
                // hides the old menu because activeMenu becomes null.
                activity.hideTextContainer();
                MenuScreen.hud.bottomBar.startAnimation(MenuScreen.showAnimation);
                MenuScreen.hud.bottomBar.setVisibility(0);
                activity.handler.sendEmptyMessage(0);
                activity.beginGame();
                MenuScreen.activeMenu = null;
                break;

            case 53:
                activity.hideTextContainer();
                // The HUD bars are hidden with the hide animation before the quit dialog, which
                // gets GameHud.pauseButton as its second button.
                MenuScreen.hud.hideBars(activity.hideAnimation);
                Dialogs.showQuitDialog(activity.context, MenuScreen.firstButton, GameHud.pauseButton, MenuScreen.secondButton);
                MenuScreen.activeMenu = null;
                break;

            default:
                break;
            }
            // The transition runs only when the reference changed: the old group plays the hide
            // animation and then hides, and the new one plays the show animation and then shows. A
            // null on either side is skipped, and cases that leave activeMenu alone, such as
            // opening a link, move no menus.
            ButtonGroup buttongroup1 = MenuScreen.activeMenu;
            if(buttongroup1 != buttongroup)
            {
                if(buttongroup != null)
                {
                    Animation animation = activity.hideAnimation;
                    buttongroup.animate(animation);
                    buttongroup.hide();
                }
                if(buttongroup1 != null)
                {
                    buttongroup1.animate(MenuScreen.showAnimation);
                    buttongroup1.show();
                }
            }
        }
    }
}
