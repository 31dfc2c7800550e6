/*
 * Builds and drives the game's overlay UI: one inflated root layout holds the menu container,
 * level grid, text panel, in-game HUD and info field. The constructor creates every button group
 * up front and hides all of them except the logo group, so later code switches between screens by
 * changing visibility. Most state is static, so the static helpers act on the views of the most
 * recently constructed screen. Most buttons, the grid and the HUD report clicks to one shared
 * clickListener. Level loading and resuming run on new threads, and level-pack purchases go
 * through the ServerConnection singleton.
 */
package com.bravalix.veloxfree.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.bravalix.veloxfree.R;
import com.bravalix.veloxfree.config.AdBanner;
import com.bravalix.veloxfree.config.ServerConnection;
import com.bravalix.veloxfree.io.Constants;

public final class MenuScreen {
    /**
     * These static view references are replaced on every construction, so static methods always
     * act on the newest screen's views.
     */
    static LinearLayout ingameContainer;
    static LinearLayout ingamePauseContainer;
    static LinearLayout ingameFeedbackContainer;
    /**
     * Created when the class is first loaded. Handler() binds it to that thread's Looper, and
     * purchaseLevelPack registers its callbacks against it.
     */
    public static Handler mainHandler = new Handler();
    public static GameHud hud;
    public static Button firstButton;
    public static Button secondButton;
    public static Button thirdButton;
    public static Button fourthButton;
    public static Button fifthButton;
    /**
     * Starts as firstButton. selectLevel switches it to thirdButton, and startLevelLoad compares
     * it with firstButton to choose the logo background.
     */
    public static Button selectedButton;
    static int selectedIndex = -1;
    public static Button levelsBackButton;
    public static Button moreLevelsButton;
    /**
     * Set to the requested pack by purchaseLevelPack, and forced to 1 while level 10 is still in
     * state 2.
     */
    static int selectedLevel;
    static ButtonGroup logoMenu;
    static ButtonGroup mainMenu;
    static ButtonGroup helpMenu;
    static ButtonGroup aboutMenu;
    static ButtonGroup musicMenu;
    static ButtonGroup levelSelectMenu;
    static ButtonGroup pauseMenu;
    static ButtonGroup enemyVisualizationMenu;
    static ButtonGroup activateLevelsMenu;
    static ButtonGroup emptyMenu;
    /**
     * The group currently on screen, or null. startLevelLoad hides it and then clears it.
     */
    static ButtonGroup activeMenu;
    /**
     * Static so the static show helpers can use it. Each constructor loads and resets a new one.
     */
    static Animation showAnimation;
    public static LinearLayout rootView;
    static LinearLayout menuContainer;
    static GridView gridView;
    static LinearLayout textContainer;
    static LinearLayout infoField;
    static CreditsPanel infoFieldController;
    /**
     * Fixed view ids for the five standalone buttons, assigned in the constructor.
     */
    final int BUTTON_ID_FIRST = 777;
    final int BUTTON_ID_SECOND = 888;
    final int BUTTON_ID_THIRD = 666;
    final int BUTTON_ID_FOURTH = 555;
    final int BUTTON_ID_FIFTH = 444;
    /**
     * Only fifthButton uses fifthClickListener. The other four buttons, the grid adapter, the HUD
     * and every menu group except emptyMenu share clickListener.
     */
    public View.OnClickListener fifthClickListener = new MusicPromptListener(this);
    public View.OnClickListener clickListener = new MenuClickListener(this);
    Runnable helpRunnable = new ProgressUpdater(this);
    Runnable aboutRunnable = new LevelClickTask(this);
    Runnable musicRunnable = new ShowFirstThumbnailTask(this);
    Runnable levelSelectRunnable = new ShowSecondThumbnailTask(this);
    Runnable pauseRunnable = new ShowThirdThumbnailTask(this);
    Runnable enemyRunnable = new AnimateThumbnailsTask(this);
    final Runnable purchaseSuccessRunnable = new ShowErrorTask(this);
    final Runnable purchaseFailRunnable = new UnlockLevelsRunnable(this);
    Context context;
    Handler handler;
    int width;
    int height;
    final Animation hideAnimation;
    ToastHelper statusTracker;
    ProgressBar progressBar;

    /**
     * Order matters here. The overlay must be inflated before any findViewById. The containers
     * must be looked up before the HUD and groups are built into them. gridView must be assigned
     * before setupGridAdapter runs. width only sets button widths; height is only stored.
     */
    public MenuScreen(Context context, Handler handler, int width, int height) {
        this.context = context;
        this.handler = handler;
        this.width = width;
        this.height = height;
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.to_visible);
        showAnimation.reset();
        this.hideAnimation = AnimationUtils.loadAnimation(context, R.anim.to_alpha);
        this.hideAnimation.reset();
        rootView = (LinearLayout) View.inflate(context, R.layout.surface_view_overlay, null);
        AdBanner.attach(context, rootView);
        Handler callbackHandler = new Handler();
        ConnectionCallback connectionCallback = new ConnectionCallback(this);
        // The connection callback is registered together with a Handler bound to the constructing
        // thread's Looper.
        ServerConnection.getInstance().registerCallback(callbackHandler, connectionCallback);
        infoField = (LinearLayout) rootView.findViewById(R.id.tapjoy_infofield);
        infoFieldController = new CreditsPanel(context, infoField);
        infoFieldController.update();
        menuContainer = (LinearLayout) rootView.findViewById(R.id.menucontainer);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        textContainer = (LinearLayout) rootView.findViewById(R.id.textcontainer);
        ingameContainer = (LinearLayout) rootView.findViewById(R.id.ingamecontainer);
        ingamePauseContainer = (LinearLayout) rootView.findViewById(R.id.ingamepause);
        ingameFeedbackContainer = (LinearLayout) rootView.findViewById(R.id.ingame_action_feedback);
        // The HUD gets the three in-game containers and clickListener, then the hide animation,
        // which is already loaded at this point.
        hud = new GameHud(context, ingameContainer, ingamePauseContainer, ingameFeedbackContainer, this.clickListener);
        hud.setHideAnimation(this.hideAnimation);
        this.statusTracker = new ToastHelper(context);
        firstButton = new Button(context);
        firstButton.setId(BUTTON_ID_FIRST);
        firstButton.setOnClickListener(this.clickListener);
        secondButton = new Button(context);
        secondButton.setId(BUTTON_ID_SECOND);
        secondButton.setOnClickListener(this.clickListener);
        fourthButton = new Button(context);
        fourthButton.setId(BUTTON_ID_FOURTH);
        fourthButton.setOnClickListener(this.clickListener);
        thirdButton = new Button(context);
        thirdButton.setId(BUTTON_ID_THIRD);
        thirdButton.setOnClickListener(this.clickListener);
        // The initial selection is firstButton, so the first startLevelLoad shows the logo group's
        // own background.
        selectedButton = firstButton;
        fifthButton = new Button(context);
        fifthButton.setId(BUTTON_ID_FIFTH);
        fifthButton.setOnClickListener(this.fifthClickListener);
        // The logo group is the only group not hidden here, so it is what shows first. The
        // progress bar is appended as its last child.
        logoMenu = new ButtonGroup(context, menuContainer, this.clickListener, R.drawable.logo1, "Loading...");
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and natural height.
        this.progressBar.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        styleProgressBar(context, this.progressBar);
        logoMenu.layout.addView(this.progressBar);
        // Needs gridView from the lookup above. The grid starts hidden.
        setupGridAdapter();
        // Every menu entry is a third of the screen width. For example, width 800 gives 266,
        // because integer division drops the remainder.
        int buttonWidth = width / 3;

        mainMenu = new ButtonGroup(context, menuContainer, this.clickListener, 0, "Velox 3D");
        // The integer after each label is the entry's code. Codes are grouped per menu: main 0, 1,
        // 2, 3 and 5; help 10–13; about 20–22; music 30–31; level selection 4, 40 and 41; pause
        // 50–53; enemy 90–93; activation 100–104.
        mainMenu.addButton(new ColoredButton(context, "Play", 0, true, buttonWidth));
        ColoredButton moreLevelsItem = new ColoredButton(context, "More Free Levels", 5, true, buttonWidth);
        moreLevelsButton = moreLevelsItem.button;
        mainMenu.addButton(moreLevelsItem);
        mainMenu.addButton(new ColoredButton(context, "Full Version", 1, true, buttonWidth));
        mainMenu.addButton(new ColoredButton(context, "Help", 2, true, buttonWidth));
        mainMenu.addButton(new ColoredButton(context, "<Exit>", 3, true, buttonWidth));
        // Each group is filled and then hidden at once, so after construction none shows except
        // the logo group.
        mainMenu.hide();

        helpMenu = new ButtonGroup(context, menuContainer, this.clickListener, 0, "Help");
        helpMenu.addButton(new ColoredButton(context, "Documentation", 10, true, buttonWidth));
        helpMenu.addButton(new ColoredButton(context, "Webpage", 11, true, buttonWidth));
        helpMenu.addButton(new ColoredButton(context, "About", 12, true, buttonWidth));
        helpMenu.addButton(new ColoredButton(context, "<Back>", 13, true, buttonWidth));
        helpMenu.hide();

        aboutMenu = new ButtonGroup(context, menuContainer, this.clickListener, 0, "About");
        aboutMenu.addButton(new ColoredButton(context, "Programming &\nGraphics:\nNorthbeam", 20, true, buttonWidth));
        aboutMenu.addButton(new ColoredButton(context, "Music: B34\n by Loomtone (CCA)\n<more>", 21, true, buttonWidth));
        aboutMenu.addButton(new ColoredButton(context, "<Back>", 22, true, buttonWidth));
        aboutMenu.hide();

        musicMenu = new ButtonGroup(context, menuContainer, this.clickListener, 0, "Music");
        musicMenu.addButton(new ColoredButton(context,
                "Music: B34\n by Loomtone\nLicensed under\nCreative\nCommons\nAttribution\n<Webpage>", 30, true,
                buttonWidth));
        musicMenu.addButton(new ColoredButton(context, "<Back>", 31, true, buttonWidth));
        musicMenu.hide();

        levelSelectMenu = new ButtonGroup(context, menuContainer, this.clickListener, 0, "Level Selection");
        levelSelectMenu.addButton(new ColoredButton(context, "Velox Reloaded", 4, true, buttonWidth));
        levelSelectMenu.addButton(new ColoredButton(context, "More Free Levels", 41, true, buttonWidth));
        ColoredButton levelsBackItem = new ColoredButton(context, "<Back>", 40, true, buttonWidth);
        levelsBackButton = levelsBackItem.button;
        levelSelectMenu.addButton(levelsBackItem);
        levelSelectMenu.hide();

        pauseMenu = new ButtonGroup(context, menuContainer, this.clickListener, 0, "Pause");
        pauseMenu.addButton(new ColoredButton(context, "Resume", 50, true, buttonWidth));
        pauseMenu.addButton(new ColoredButton(context, "Last Checkpoint", 51, true, buttonWidth));
        pauseMenu.addButton(new ColoredButton(context, "Restart", 52, true, buttonWidth));
        pauseMenu.addButton(new ColoredButton(context, "<Quit Level>", 53, true, buttonWidth));
        pauseMenu.hide();

        enemyVisualizationMenu = new ButtonGroup(context, menuContainer, this.clickListener, 0, "Level Enemy Visualization");
        enemyVisualizationMenu.addButton(new ColoredButton(context, "Play against Gold", 90, true, buttonWidth));
        enemyVisualizationMenu.addButton(new ColoredButton(context, "Play against Silver", 91, true, buttonWidth));
        enemyVisualizationMenu.addButton(new ColoredButton(context, "Play against Bronze", 92, true, buttonWidth));
        enemyVisualizationMenu.addButton(new ColoredButton(context, "<Quit Level>", 93, true, buttonWidth));
        enemyVisualizationMenu.hide();

        activateLevelsMenu = new ButtonGroup(context, menuContainer, this.clickListener, 0, "Activate levels for free");
        activateLevelsMenu.addButton(new ColoredButton(context, "How does it work?", 103, true, buttonWidth));
        activateLevelsMenu.addButton(new ColoredButton(context, "Get free credits", 100, true, buttonWidth));
        // The 35cr shown here matches the minimum value checked in purchaseLevelPack before a
        // purchase starts.
        activateLevelsMenu.addButton(new ColoredButton(context, "Activate levels   1-10 . . . . . 35cr ", 101, true, buttonWidth));
        activateLevelsMenu.addButton(new ColoredButton(context, "Activate levels 11-18 . . . . . 35cr ", 102, true, buttonWidth));
        activateLevelsMenu.addButton(new ColoredButton(context, "<Back>", 104, true, buttonWidth));
        activateLevelsMenu.hide();

        // A placeholder group with a null listener, an empty title and three blank buttons, each
        // wrap-sized with at least 150 px width and 60 px height.
        emptyMenu = new ButtonGroup(context, menuContainer, null, 0, "");
        ColoredButton blankFirst = new ColoredButton(context, " ", 0);
        blankFirst.button.setMinHeight(60);
        blankFirst.button.setMinWidth(150);
        blankFirst.button.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        emptyMenu.addButton(blankFirst);
        ColoredButton blankSecond = new ColoredButton(context, " ", 0);
        blankSecond.button.setMinHeight(60);
        blankSecond.button.setMinWidth(150);
        blankSecond.button.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        emptyMenu.addButton(blankSecond);
        ColoredButton blankThird = new ColoredButton(context, " ", 1);
        blankThird.button.setMinHeight(60);
        blankThird.button.setMinWidth(150);
        blankThird.button.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        emptyMenu.addButton(blankThird);
        emptyMenu.hide();
    }

    /**
     * Replaces the bar's drawables. The fill is a rectangle whose eight corner radii are all zero,
     * giving square corners, painted in a fixed colour. It is clipped so only the progress
     * fraction shows, over the platform's dark transparent background.
     */
    public static final void styleProgressBar(Context context, ProgressBar bar) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}, null, null));
        shapeDrawable.getPaint().setColor(Color.parseColor("#AAAA0000"));
        // Gravity 3 is LEFT and 1 is ClipDrawable.HORIZONTAL, so the fill grows from the left
        // edge. At half progress, the left 50% is drawn.
        bar.setProgressDrawable(new ClipDrawable(shapeDrawable, 3, 1));
        bar.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.screen_background_dark_transparent));
    }

    /**
     * Plays the show animation on the HUD and sets its pause bar to GONE (8). It then runs
     * ResumeTask on a new thread, so the caller returns at once.
     */
    static void resumeGame(MenuScreen menu) {
        hud.animate(showAnimation);
        hud.pauseBar.setVisibility(8);
        new Thread(new ResumeTask(menu)).start();
    }

    /** Level buttons in the grid carry ids starting at 1000. */
    static void selectLevel(MenuScreen menu, int levelId) {
        // For example, grid id 1003 gives levelIndex 3 and the toast "Selected Level: 4", because
        // the message counts from 1.
        GameState.levelIndex = levelId - 1000;
        menu.statusTracker.show("Selected Level: " + String.valueOf(levelId - 1000 + 1));
        GameState.mode = GameState.levelMode;
        // Moving the selection off firstButton makes startLevelLoad use the logo1_mit_usage
        // background. frameCount is reset before loading begins.
        selectedButton = thirdButton;
        GameState.frameCount = 0;
        menu.startLevelLoad();
        // Message 3 goes to the handler passed to the constructor, after the load thread has
        // already started.
        menu.handler.sendEmptyMessage(3);
        gridView.startAnimation(menu.hideAnimation);
        gridView.setVisibility(8);
    }

    /**
     * Opens the URL with ACTION_VIEW. If no activity can handle it, the ActivityNotFoundException
     * is swallowed and nothing happens; other exceptions still propagate.
     */
    static void openUrl(MenuScreen menu, String url) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        try {
            menu.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Each show helper starts the shared showAnimation on its view before making it VISIBLE (0).
     * The matching hide methods use hideAnimation and GONE (8).
     */
    public static void showMenu() {
        menuContainer.startAnimation(showAnimation);
        menuContainer.setVisibility(0);
    }

    public static void showTextContainer() {
        textContainer.startAnimation(showAnimation);
        textContainer.setVisibility(0);
    }

    public static void showGridView() {
        gridView.startAnimation(showAnimation);
        gridView.setVisibility(0);
    }

    public static void resetHud() {
        hud.refresh();
    }

    public static void showFeedback() {
        hud.topBar.setVisibility(0);
    }

    /**
     * Animates only the containers that are currently VISIBLE (0), so hidden ones are not
     * animated. It then sets all three to GONE (8), whatever their previous state.
     */
    public final void hideMenus() {
        if (menuContainer.getVisibility() == 0) {
            menuContainer.startAnimation(this.hideAnimation);
        }
        if (gridView.getVisibility() == 0) {
            gridView.startAnimation(this.hideAnimation);
        }
        if (textContainer.getVisibility() == 0) {
            textContainer.startAnimation(this.hideAnimation);
        }
        menuContainer.setVisibility(8);
        gridView.setVisibility(8);
        textContainer.setVisibility(8);
    }

    /**
     * Checks run in this order: connection error, level-10 override, pack already active, then the
     * value of 35. The first failure shows a dialog and returns before any callbacks are
     * registered or the request is made. getErrorCode serves both as the error signal (any
     * negative value) and as the number compared with the 35 credit price.
     */
    final void purchaseLevelPack(int levelPack) {
        selectedLevel = levelPack;
        if (ServerConnection.getInstance().getErrorCode() < 0) {
            Dialogs.showTextMessage(this.context, "Sorry, an error occured.\n\nPlease check your internet-connection or come again later...");
            return;
        }
        LevelProgress.getInstance();
        // While level 10 is still locked, the first pack is always the one bought.
        if (LevelProgress.getState(9) == 2) {
            selectedLevel = 1;
            levelPack = 1;
        }
        // Any pack value other than 2 is treated like pack 1. For example, pack 2 while level 10
        // is still in state 2 becomes pack 1 and passes the default check. Pack 2 with level 10
        // already open is refused unless level 18 is in state 2.
        switch (levelPack) {
            case 2:
                LevelProgress.getInstance();
                if (LevelProgress.getState(17) != 2) {
                    Dialogs.showTextMessage(this.context, "Level 10-18 are already activated!\n");
                    return;
                }
                break;
            default:
                LevelProgress.getInstance();
                if (LevelProgress.getState(9) != 2) {
                    Dialogs.showTextMessage(this.context, "Level 1-10 are already activated!\n");
                    return;
                }
                break;
        }
        if (ServerConnection.getInstance().getErrorCode() < 35) {
            Dialogs.showTextMessage(this.context, "Sorry, but your credit balance is too low.\n\nTo earn free credits, use the menu item 'Get free credits'...");
            return;
        }
        // The callbacks are registered on mainHandler before the request is issued, so they are in
        // place when a result arrives.
        ServerConnection.getInstance().setErrorCallbacks(mainHandler, this.purchaseFailRunnable, this.purchaseSuccessRunnable);
        ServerConnection serverConnectionInstance = ServerConnection.getInstance();
        com.tapjoy.f.a();
        com.tapjoy.f.a((com.tapjoy.u) serverConnectionInstance);
    }

    public final void hideTextContainer() {
        textContainer.startAnimation(this.hideAnimation);
        textContainer.setVisibility(8);
    }

    public final void hideGridView() {
        gridView.startAnimation(this.hideAnimation);
        gridView.setVisibility(8);
    }

    /**
     * Rebuilds the text panel from scratch. It clears the panel, maps the current level's progress
     * state to a star string, and adds one right-aligned button. The button shows the title, round
     * count, the three target times and the personal best.
     */
    public final void showLevelInfo() {
        textContainer.removeAllViews();
        LevelProgress.getInstance();
        String stars;
        // State 0 shows one filled star, state 4 shows two, and state 5 shows three. Any other
        // state, such as 2, shows three empty stars.
        switch (LevelProgress.getState(GameState.getCurrentLevel())) {
            case 0:
                stars = "<font color=\"#FFFFFF\">&#9733</font><font color=\"#999999\">&#9734&#9734</font>";
                break;
            case 4:
                stars = "<font color=\"#FFFFFF\">&#9733&#9733</font><font color=\"#999999\">&#9734</font>";
                break;
            case 5:
                stars = "<font color=\"#FFFFFF\">&#9733&#9733&#9733</font>";
                break;
            default:
                stars = "<font color=\"#999999\">&#9734&#9734&#9734</font>";
                break;
        }
        // Level numbers are shown counting from 1, so current level 0 prints "Level 1". The string
        // is HTML, parsed by Html.fromHtml below.
        String str = new String("<font color=\"#999999\">Level " + (GameState.getCurrentLevel() + 1) + ": <br></font><font color=\"#FFFFFF\">"
                + GameState.gameTitle + "</font><font color=\"#999999\"> <br>(No. of Rounds: " + Constants.roundCount
                + ") <br><br>Times needed: <br></font><font color=\"#9BDB00\">Gold (</font><font color=\"#FFFFFF\">&#9733&#9733&#9733</font><font color=\"#9BDB00\">): "
                + GameState.getTimeLabel(0)
                + " <br>Silver (</font><font color=\"#FFFFFF\">&#9733&#9733</font><font color=\"#999999\">&#9734</font><font color=\"#9BDB00\">): "
                + GameState.getTimeLabel(1)
                + " <br>Bronze (</font><font color=\"#FFFFFF\">&#9733</font><font color=\"#999999\">&#9734&#9734</font><font color=\"#9BDB00\">): "
                + GameState.getTimeLabel(2) + " <br></font> <br><font color=\"#E50B00\">Personal Best: <br>PB (</font>" + stars
                + "<font color=\"#E50B00\">): " + GameState.getBestTime()
                + "</font> <br><br><font color=\"#FFFFFF\">To learn this Level: <br></font><font color=\"#999999\">&lt;Push & hold <br>middle of screen&gt; </font>");
        // Gravity 5 is RIGHT, so the text is right-aligned. The width is a third of the screen,
        // like the menu entries.
        ColoredButton coloredButton = new ColoredButton(this.context, Html.fromHtml("<html>" + str + "</html>"), 0, true, this.width / 3);
        coloredButton.button.setGravity(5);
        textContainer.addView(coloredButton.button);
    }

    /**
     * Called from the constructor. The adapter forwards clicks to clickListener. Gravity is 5
     * (RIGHT), and the grid stays GONE until showGridView runs.
     */
    public final void setupGridAdapter() {
        LevelGridAdapter levelGridAdapter = new LevelGridAdapter(this.context);
        levelGridAdapter.setClickListener(this.clickListener);
        gridView.setAdapter(levelGridAdapter);
        gridView.setGravity(5);
        gridView.setVisibility(8);
    }

    /**
     * Hides the active group, shows the logo group with its progress bar, and starts
     * LoadingRunnable on a new thread, so the calling thread is not blocked while loading.
     */
    public final void startLevelLoad() {
        if (activeMenu != null) {
            activeMenu.animate(this.hideAnimation);
            activeMenu.hide();
        }
        activeMenu = null;
        // While firstButton is still selected, the logo gets the resource id held in
        // logoMenu.spacing. After selectLevel, it gets logo1_mit_usage instead.
        if (selectedButton == firstButton) {
            ButtonGroup buttonGroup = logoMenu;
            buttonGroup.layout.setBackgroundResource(buttonGroup.spacing);
        } else {
            logoMenu.layout.setBackgroundResource(R.drawable.logo1_mit_usage);
        }
        logoMenu.animate(showAnimation);
        logoMenu.show();
        this.progressBar.startAnimation(showAnimation);
        this.progressBar.setVisibility(0);
        // Returns as soon as the thread is started.
        new Thread(new LoadingRunnable(this)).start();
    }
}
