/*
 * Runs a one-button side-scrolling runner on an Android game screen, with four states: menu,
 * gameplay, high scores and game over. Start loads paints, buttons, sprites and sounds once. Step
 * then advances the runner, checks collisions and scores, and Draw renders whichever state is
 * current. StartGame resets a run and GameOver ends it. onTouch moves between states through the
 * buttons and drives the jump. The sound and music flags, the pause flags and the building layout
 * are fields shared by all of these methods, so a change in one method is seen by the next Step or
 * Draw.
 */
package com.calvilix.runpewdiepie;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.calvilix.nudge.Button;
import com.calvilix.nudge.HighScoreManager;
import com.calvilix.nudge.Instance;
import com.calvilix.nudge.Physics;
import com.calvilix.nudge.Screen;
import com.calvilix.nudge.Sprite;

import java.util.ArrayList;

public class MainGame extends Screen {
	//////////////////////////////////////////////////////////
	/* Variable List */
	//////////////////////////////////////////////////////////

	////////////////////////////
	/* Other */
	////////////////////////////
	HighScoreManager highscoreManager;
	/**
	 * Filled only by OpenHighscores and null before that, which is why Draw checks it for null
	 * before listing rows.
	 */
	HighScoreManager.Highscore[] highscore_list;

	////////////////////////////
	/* Paint objects */
	////////////////////////////
	Bitmap background;
	/**
	 * No colour is set on this paint anywhere here, so DrawBackgroundCloud fills its circles with
	 * the Paint default colour.
	 */
	Paint background_shader = new Paint();

	/**
	 * The four numbered title paints are set to black in Start and the plain one to white. Draw
	 * prints the black copies at small offsets around the white text, which gives an outlined
	 * look. The SubTitle, Score and Instruction groups follow the same pattern.
	 */
	Paint Title_Paint2 = new Paint();
	Paint Title_Paint3 = new Paint();
	Paint Title_Paint4 = new Paint();
	Paint Title_Paint5 = new Paint();
	Paint Title_Paint = new Paint();

	Paint SubTitle_Paint = new Paint();
	Paint SubTitle_Paint2 = new Paint();
	Paint SubTitle_Paint3 = new Paint();
	Paint SubTitle_Paint4 = new Paint();
	Paint SubTitle_Paint5 = new Paint();

	Paint Score_Paint = new Paint();
	Paint Score_Paint2 = new Paint();
	Paint Score_Paint3 = new Paint();
	Paint Score_Paint4 = new Paint();
	Paint Score_Paint5 = new Paint();

	Paint Instruction_Paint = new Paint();
	Paint Instruction_Paint2 = new Paint();
	Paint Instruction_Paint3 = new Paint();
	Paint Instruction_Paint4 = new Paint();
	Paint Instruction_Paint5 = new Paint();

	Paint White_shader = new Paint();
	Paint Black_shader = new Paint();
	Paint Yellow_shader = new Paint();
	Paint Grey_shader = new Paint();

	////////////////////////////
	/* Sprites */
	////////////////////////////

	ArrayList<Instance> clouds = new ArrayList<Instance>();
	/**
	 * The player runner. Step and onTouch change its speed and position directly, and StartGame
	 * puts it back at its starting point.
	 */
	Instance stickman;

	Sprite rainbow, static_background_building, pause_btn_sprite, play_btn_sprite;
	Sprite score_cup;
	Sprite music_on, music_off, sound_on, sound_off;
	Sprite cloud_sprite, cloud_sprite2;
	/* Buttons */
	Button btn_Play, btn_Exit, btn_Highscores, btn_facebook, btn_Home, btn_Replay, btn_pause, btn_rate;
	Button btn_sound_mute, btn_music_mute;
	/**
	 * Used only for the rectangle-overlap test between the runner's shrunken box and each building
	 * in Step.
	 */
	Physics physics = new Physics();

	/**
	 * Holds one Sprite per entry of buildings_images. A building type stored in building_positions
	 * is an index into this array.
	 */
	Sprite[] buildings;
	/**
	 * Holds total_buildings rows of two ints, created by StartGame. Column X holds the position in
	 * layout units, multiplied by ScreenWidth()*0.0015 to get world x. Column BUILDING_TYPE
	 * indexes buildings. Step and Draw both read it during gameplay, so StartGame must run before
	 * the state becomes GAMEPLAY.
	 */
	int[][] building_positions;

	/**
	 * Values for state. Step only acts in GAMEPLAY, and onTouch and Draw branch on all four.
	 */
	final int MENU = 0, GAMEPLAY = 1, HIGHSCORES = 2, GAMEOVER = 3;
	int state = MENU;

	/**
	 * notstarted keeps the runner still after StartGame until the first tap is released. pause
	 * stops Step from moving anything while still allowing the game-over countdown.
	 */
	boolean pause = false, notstarted = true;

	/**
	 * score is the count of buildings passed. The other four remember the previous frame's
	 * milestone flag for scores 10, 20, 30 and 50. Each starts one below its milestone, so a
	 * milestone sound fires only on the frame where its flag rises.
	 */
	int score = 0, good = 9, s1good = 19, p1good = 29, a1good = 49;
	boolean sound_muted = false, music_muted = false;
	/**
	 * Colour ints for the paints and the background. The three custom ones are opaque ARGB values.
	 */
	final int WHITE = Color.WHITE, BLACK = Color.BLACK, RED = Color.argb(255, 255, 112, 80), YELLOW = Color.argb(255, 179, 123, 4), GREY = Color.argb(255, 64, 64, 64);

	////////////////////////////
	/* Sounds */
	////////////////////////////

	int sound_fall, sound_beep, sound_barrels, sound_jump, sound_nope, sound_nopeallover, sound_intro,
			sound_savestations, sound_pewdiepie, sound_fistpump;
	/**
	 * Recreated by each PlayMusic call and released in onDestroy. StopMusic only stops it.
	 */
	MediaPlayer music;
	/**
	 * Plays the short effects whose ids are loaded in Start. Every play call first checks that the
	 * id is not 0 and that sound_muted is false.
	 */
	SoundPool sp;

	////////////////////////////
	/* Ads */
	////////////////////////////
	private InterstitialAd interstitial;
	/**
	 * Counts game overs since the last interstitial. GameOver compares it against the configured
	 * interval before incrementing it.
	 */
	int ad_counter = 0;
	/**
	 * Counts Step calls since game_over became true. It goes back to 0 on any gameplay Step where
	 * game_over is false.
	 */
	int gameover_counter = 0;
	/**
	 * Set by a collision in Step and cleared by StartGame. While true, the floor clamp is skipped
	 * so the runner keeps falling, and jumps are ignored.
	 */
	boolean game_over = false;

	////////////////////////////
	/* Game Vars */
	////////////////////////////

	final int X = 0, BUILDING_TYPE = 1;
	int next_column_to_create = X;
	/**
	 * Multiplier for the jump and release speeds in onTouch. With a screen height of 720, a jump
	 * gives speedy 720*50*0.0015 = 54.
	 */
	int touch_speed = 50;
	/**
	 * GameOver runs once gameover_counter exceeds this. With 1, that is the second gameplay Step
	 * after the hit.
	 */
	int gameover_delay = 1;
	/**
	 * Scales the runner's downward acceleration in StartGame. With a height of 720, that is
	 * -720*0.00008*80 = -4.608.
	 */
	int gravity = 80;
	/**
	 * Height in dp of the black ground strip. The runner's resting y is its own height plus this
	 * value converted to pixels.
	 */
	int floor_height = 45;
	/**
	 * Shrinks every building sprite size passed to the Sprite constructor in Start.
	 */
	float building_scale = 0.8f;
	/**
	 * Number of building rows StartGame generates for one run.
	 */
	int total_buildings = 900;
	/**
	 * Base factor for the runner's horizontal speed. StartGame uses 0.001 of the screen width
	 * times this value, and the score tiers in Step use other multipliers.
	 */
	int stickman_speed = 24;
	float hole_size;

	/* Resource arrays */
	int[] buildings_images = { R.drawable.building1, R.drawable.building2, R.drawable.building3,
			R.drawable.building4, R.drawable.building5, };

	//////////////////////////////////////////////////////////
	/* Functions List */
	//////////////////////////////////////////////////////////

	//////////////////
	/* Screen Events */
	//////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class is created first, because layout, passed to the high score manager next,
		// comes from it.
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //Set Screen Orientation to Landscape
		initialiseAccelerometer();

		// The manager is built with the saved instance state and the layout, and later gets every
		// lifecycle callback forwarded from the overrides at the end of this class.
		highscoreManager = new HighScoreManager(this, savedInstanceState, layout);

		// The interstitial is only created here. openAd loads and shows it later from GameOver.
		interstitial = new InterstitialAd(this, getResources().getString(R.string.InterstitialAd_unit_id));
	}

	/**
	 * Loads a fresh interstitial request and shows it as soon as one is received and ready. Every
	 * other callback is left empty, so a failed load just does nothing.
	 */
	public void openAd() {
		// Ad loading and showing happen on the UI thread, because GameOver can reach this from the
		// game loop's Step.
		runOnUiThread(new Runnable() {
			public void run() {
				AdRequest request = new AdRequest();
				interstitial.loadAd(request);
				// The listener is attached after loadAd inside the same UI-thread Runnable, so the
				// receive callback cannot be handled before this Runnable finishes.
				interstitial.setAdListener(new AdListener() {
					public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
					}

					public void onDismissScreen(Ad arg0) {
					}

					public void onLeaveApplication(Ad arg0) {
					}

					public void onPresentScreen(Ad arg0) {
					}

					public void onReceiveAd(Ad arg0) {
						// The ready check prevents show being called on an ad that has not
						// finished loading.
						if (interstitial.isReady())
							interstitial.show();
					}
				});
			}
		});
	}

	/**
	 * Builds every paint, button, sprite and sound once, sizing them from the screen dimensions
	 * and dpToPx. Step, Draw and onTouch all use these objects, so they must not be called before
	 * this has run.
	 */
	public void Start() {
		super.Start();
		//////////////////////////////////
		///// Paints///////////////////
		/////////////////////////////////
		Typeface HACHICRO = Typeface.createFromAsset(getAssets(), "crack.TTF");

		// Every text paint uses the font asset loaded above. Title and Score paints use 50dp text,
		// SubTitle paints 25dp and Instruction paints 20dp. Only the unnumbered paint in each
		// group is white.
		Title_Paint2.setTextSize(dpToPx(50));
		Title_Paint2.setAntiAlias(true);
		Title_Paint2.setColor(BLACK);
		Title_Paint2.setTypeface(HACHICRO);

		Title_Paint3.setTextSize(dpToPx(50));
		Title_Paint3.setAntiAlias(true);
		Title_Paint3.setColor(BLACK);
		Title_Paint3.setTypeface(HACHICRO);

		Title_Paint4.setTextSize(dpToPx(50));
		Title_Paint4.setAntiAlias(true);
		Title_Paint4.setColor(BLACK);
		Title_Paint4.setTypeface(HACHICRO);

		Title_Paint5.setTextSize(dpToPx(50));
		Title_Paint5.setAntiAlias(true);
		Title_Paint5.setColor(BLACK);
		Title_Paint5.setTypeface(HACHICRO);

		Title_Paint.setTextSize(dpToPx(50));
		Title_Paint.setAntiAlias(true);
		Title_Paint.setColor(WHITE);
		Title_Paint.setTypeface(HACHICRO);

		SubTitle_Paint.setTextSize(dpToPx(25));
		SubTitle_Paint.setAntiAlias(true);
		SubTitle_Paint.setColor(WHITE);
		SubTitle_Paint.setTypeface(HACHICRO);

		SubTitle_Paint2.setTextSize(dpToPx(25));
		SubTitle_Paint2.setAntiAlias(true);
		SubTitle_Paint2.setColor(BLACK);
		SubTitle_Paint2.setTypeface(HACHICRO);

		SubTitle_Paint3.setTextSize(dpToPx(25));
		SubTitle_Paint3.setAntiAlias(true);
		SubTitle_Paint3.setColor(BLACK);
		SubTitle_Paint3.setTypeface(HACHICRO);

		SubTitle_Paint4.setTextSize(dpToPx(25));
		SubTitle_Paint4.setAntiAlias(true);
		SubTitle_Paint4.setColor(BLACK);
		SubTitle_Paint4.setTypeface(HACHICRO);

		SubTitle_Paint5.setTextSize(dpToPx(25));
		SubTitle_Paint5.setAntiAlias(true);
		SubTitle_Paint5.setColor(BLACK);
		SubTitle_Paint5.setTypeface(HACHICRO);

		Score_Paint.setTextSize(dpToPx(50));
		Score_Paint.setAntiAlias(true);
		Score_Paint.setColor(WHITE);
		Score_Paint.setTypeface(HACHICRO);

		Score_Paint2.setTextSize(dpToPx(50));
		Score_Paint2.setAntiAlias(true);
		Score_Paint2.setColor(BLACK);
		Score_Paint2.setTypeface(HACHICRO);

		Score_Paint3.setTextSize(dpToPx(50));
		Score_Paint3.setAntiAlias(true);
		Score_Paint3.setColor(BLACK);
		Score_Paint3.setTypeface(HACHICRO);

		Score_Paint4.setTextSize(dpToPx(50));
		Score_Paint4.setAntiAlias(true);
		Score_Paint4.setColor(BLACK);
		Score_Paint4.setTypeface(HACHICRO);

		Score_Paint5.setTextSize(dpToPx(50));
		Score_Paint5.setAntiAlias(true);
		Score_Paint5.setColor(BLACK);
		Score_Paint5.setTypeface(HACHICRO);

		Instruction_Paint.setTextSize(dpToPx(20));
		Instruction_Paint.setAntiAlias(true);
		Instruction_Paint.setColor(WHITE);
		Instruction_Paint.setTypeface(HACHICRO);

		Instruction_Paint2.setTextSize(dpToPx(20));
		Instruction_Paint2.setAntiAlias(true);
		Instruction_Paint2.setColor(BLACK);
		Instruction_Paint2.setTypeface(HACHICRO);

		Instruction_Paint3.setTextSize(dpToPx(20));
		Instruction_Paint3.setAntiAlias(true);
		Instruction_Paint3.setColor(BLACK);
		Instruction_Paint3.setTypeface(HACHICRO);

		Instruction_Paint4.setTextSize(dpToPx(20));
		Instruction_Paint4.setAntiAlias(true);
		Instruction_Paint4.setColor(BLACK);
		Instruction_Paint4.setTypeface(HACHICRO);

		Instruction_Paint5.setTextSize(dpToPx(20));
		Instruction_Paint5.setAntiAlias(true);
		Instruction_Paint5.setColor(BLACK);
		Instruction_Paint5.setTypeface(HACHICRO);

		// Plain fill paints used by Draw for the floor strip and for the background colour.
		Black_shader.setColor(BLACK);
		White_shader.setColor(WHITE);
		Yellow_shader.setColor(YELLOW);
		Grey_shader.setColor(GREY);

		//////////////////////////////////////////
		//////////Buttons///////////////////
		//////////////////////////////////////////

		btn_Play = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.play),
				ScreenHeight() * 0.35f), 0, 0, this, false);
		// Centres the play button. Its size is set from the sprite first, and its position is then
		// computed from that size.
		btn_Play.x = ScreenWidth() / 2 - btn_Play.getWidth() / 2;
		btn_Play.y = ScreenHeight() / 2 - btn_Play.getHeight() / 2;

		btn_Highscores = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.highscores),
				ScreenWidth() * 0.08f), 0, 0, this, false);
		btn_Highscores.x = btn_Highscores.getWidth() * 0.2f;
		// The bottom row of buttons sits 1.2 button heights above the black floor strip, so they
		// are drawn above the ground rather than on it.
		btn_Highscores.y = ScreenHeight() - btn_Highscores.getHeight() * 1.2f - dpToPx(floor_height);

		btn_rate = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.rate),
				ScreenWidth() * 0.08f), 0, 0, this, false);
		// Uses the high-score button's width as the spacing unit, so rate sits at 1.4 widths from
		// the left, just right of high scores.
		btn_rate.x = btn_Highscores.getWidth() * 1.4f;
		btn_rate.y = ScreenHeight() - btn_rate.getHeight() * 1.2f - dpToPx(floor_height);

		btn_Exit = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.exit),
				ScreenWidth() * 0.08f), 0, 0, this, false);
		// Exit and Home share the same bottom-right spot. They are drawn and tested in different
		// states, so they never overlap on screen.
		btn_Exit.x = ScreenWidth() - btn_Exit.getWidth() * 1.2f;
		btn_Exit.y = ScreenHeight() - btn_Exit.getHeight() * 1.2f - dpToPx(floor_height);

		btn_Home = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.home),
				ScreenWidth() * 0.08f), 0, 0, this, false);
		btn_Home.x = ScreenWidth() - btn_Home.getWidth() * 1.2f;
		btn_Home.y = ScreenHeight() - btn_Home.getHeight() * 1.2f - dpToPx(floor_height);

		btn_Replay = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.replay),
				ScreenWidth() * 0.1f), 0, 0, this, false);
		btn_Replay.x = btn_Replay.getWidth() * 0.2f;
		btn_Replay.y = ScreenHeight() - btn_Replay.getHeight() * 1.2f - dpToPx(floor_height);

		// The share button is placed near the top left at 5% of the screen height and is used only
		// on the game-over screen.
		btn_facebook = new Button(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.share),
				ScreenWidth() * 0.2f), 0, ScreenHeight() * 0.05f, this, false);

		music_on = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.music_on), ScreenHeight() * 0.1f);
		music_off = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.music_off), ScreenHeight() * 0.1f);
		sound_off = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.sound_off), ScreenHeight() * 0.1f);
		sound_on = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.sound_on), ScreenHeight() * 0.1f);

		// The mute buttons and pause button are placed in a row from the top right, using the
		// music button's width as the unit. Music is at 1.2 widths from the edge, sound at 2.6 and
		// pause at 4.
		btn_music_mute = new Button(music_on, 0, 0, this, false);
		btn_music_mute.x = ScreenWidth() - btn_music_mute.getWidth() * 1.2f;
		btn_music_mute.y = btn_music_mute.getHeight() * 0.143f;

		// btn_sound_mute starts with the "on" sprite, matching sound_muted starting false.
		// toggleSoundFx swaps the sprite whenever the flag changes.
		btn_sound_mute = new Button(sound_on, ScreenWidth() - btn_music_mute.getWidth() * 2.6f,
				btn_music_mute.getHeight() * 0.15f, this, false);

		play_btn_sprite = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.play_pause),
				ScreenHeight() * 0.1f);
		pause_btn_sprite = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.pause),
				ScreenHeight() * 0.1f);
		// btn_pause starts with the pause sprite. pause and unPause swap it with play_btn_sprite.
		btn_pause = new Button(pause_btn_sprite, ScreenWidth() - btn_music_mute.getWidth() * 4,
				btn_music_mute.getHeight() * 0.17f, this, false);

		//////////////////////////////////
		/////////Sprites///////////////////
		/////////////////////////////////
		setOrigin(1);

		// The runner's starting x and y given here are replaced by StartGame before each run.
		stickman = new Instance(new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.stickman),
				ScreenHeight() * 0.25f, 8, 8, 430), 50, 300, this, true);
		cloud_sprite = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.cloud_1), ScreenHeight() * 0.45f);
		cloud_sprite2 = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.cloud_2), ScreenHeight() * 0.3f);

		static_background_building = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.background1),
				ScreenWidth());

		/////////////////////////////
		buildings = new Sprite[buildings_images.length];
		// Each pass sets slot i, then reassigns slots 1 to 4. After the loop, slot 0 holds
		// building1 at 0.1 of the width, slot 1 holds building1 at 0.14, slot 2 holds building5 at
		// 0.13, slot 3 holds building3 at 0.18 and slot 4 holds building4 at 0.19, each times
		// building_scale.
		for (int i = 0; i < buildings_images.length; i++) {
			buildings[i] = new Sprite(BitmapFactory.decodeResource(getResources(), buildings_images[i]),
					ScreenWidth() * 0.1f * building_scale);
			buildings[1] = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.building1),
					ScreenWidth() * 0.14f * building_scale);
			buildings[2] = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.building5),
					ScreenWidth() * 0.13f * building_scale);
			buildings[3] = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.building3),
					ScreenWidth() * 0.18f * building_scale);
			buildings[4] = new Sprite(BitmapFactory.decodeResource(getResources(), R.drawable.building4),
					ScreenWidth() * 0.19f * building_scale);
		}

		//////////////////////
		// Sounds////////////
		//////////////////////
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Allows up to five effects at once on the music stream, the same stream the volume keys
		// were just bound to.
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		// A first player is created here, and PlayMusic later releases it and creates a new one.
		music = MediaPlayer.create(activity, R.raw.music);

		// Each id is kept in a field so that later play calls can check it for 0 before use.
		sound_fall = sp.load(activity, R.raw.fall, 1);
		sound_beep = sp.load(activity, R.raw.beep, 1);
		sound_jump = sp.load(activity, R.raw.jump, 1);
		sound_nope = sp.load(activity, R.raw.nope, 1);
		sound_nopeallover = sp.load(activity, R.raw.nopeallover, 1);
		sound_intro = sp.load(activity, R.raw.intro, 1);
		sound_barrels = sp.load(activity, R.raw.barrels, 1);
		sound_savestations = sp.load(activity, R.raw.savestations, 1);
		sound_pewdiepie = sp.load(activity, R.raw.pewdiepie, 1);
		sound_fistpump = sp.load(activity, R.raw.fistpump, 1);
	}

	@Override
	synchronized public void Step() {
		// The base Step runs first. Everything below only acts in GAMEPLAY, and the movement part
		// is further skipped before the first tap and while paused.
		super.Step();
		if (state == GAMEPLAY) {

			// The runner's position is updated before the floor clamps and collision tests, so
			// they all see this frame's position.
			if (!notstarted && !pause) {

				//SPEED INCREASES

				stickman.Update();

				int temp_score = 0;

				// The tiers below are checked in order and each later matching tier overwrites
				// speedx. The effective speed therefore comes from the highest threshold reached.
				// For example, a score of 37 matches up to the 35 tier, which gives
				// width*0.0016*24, or 49.152 on a 1280-wide screen. Below 5, StartGame's 30.72
				// stays. These checks use the score from the previous frame, because score is
				// updated further down.
				if (score >= 5) {
					stickman.speedx = ScreenWidth() * 0.0013f * stickman_speed;
				}

				// Floor clamp: if the runner has sunk below its resting height, speedy is zeroed,
				// y is snapped back to the rest height, and the run animation resumes after a jump
				// paused it. This is skipped after a collision, so a crashed runner falls through
				// the floor. The identical checks between the tiers repeat the same clamp.
				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 10) {
					stickman.speedx = ScreenWidth() * 0.0014f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 15) {
					stickman.speedx = ScreenWidth() * 0.0018f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 20) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 25) {
					stickman.speedx = ScreenWidth() * 0.0022f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 30) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 35) {
					stickman.speedx = ScreenWidth() * 0.0016f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 40) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 50) {
					stickman.speedx = ScreenWidth() * 0.0018f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 60) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 70) {
					stickman.speedx = ScreenWidth() * 0.0014f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 80) {
					stickman.speedx = ScreenWidth() * 0.0018f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 100) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 110) {
					stickman.speedx = ScreenWidth() * 0.0015f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 115) {
					stickman.speedx = ScreenWidth() * 0.0018f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 120) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 125) {
					stickman.speedx = ScreenWidth() * 0.0022f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 130) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 135) {
					stickman.speedx = ScreenWidth() * 0.0016f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 140) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 150) {
					stickman.speedx = ScreenWidth() * 0.0018f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 160) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 170) {
					stickman.speedx = ScreenWidth() * 0.0014f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 180) {
					stickman.speedx = ScreenWidth() * 0.0018f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 190) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 200) {
					stickman.speedx = ScreenWidth() * 0.0018f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 200) {
					stickman.speedx = ScreenWidth() * 0.0014f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 215) {
					stickman.speedx = ScreenWidth() * 0.0018f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 220) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 225) {
					stickman.speedx = ScreenWidth() * 0.0022f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 230) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 235) {
					stickman.speedx = ScreenWidth() * 0.0016f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 240) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 250) {
					stickman.speedx = ScreenWidth() * 0.0018f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 260) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 270) {
					stickman.speedx = ScreenWidth() * 0.0014f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 280) {
					stickman.speedx = ScreenWidth() * 0.0018f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 290) {
					stickman.speedx = ScreenWidth() * 0.002f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				if (score >= 300) {
					stickman.speedx = ScreenWidth() * 0.0025f * stickman_speed;
				}

				if (!game_over && stickman.y < stickman.getHeight() + dpToPx(floor_height)) {
					stickman.speedy = 0;
					stickman.y = stickman.getHeight() + dpToPx(floor_height);
					if (stickman.sprite.isPaused())
						stickman.sprite.Play();
				}

				// One pass over every building both tests for a collision and counts how many
				// buildings the runner has passed, which becomes the new score.
				for (int i = 0; i < building_positions.length; i++) {
					// Only the lower 90% of the sprite's height counts for collision, so brushing
					// the very top of a building is not a hit.
					float building_height = buildings[building_positions[i][BUILDING_TYPE]].getHeight() * 0.90f;
					float building_width = buildings[building_positions[i][BUILDING_TYPE]].getWidth();
					// World x equals layout units times width*0.0015. With a width of 1280, the
					// first building at 500 units sits at 960. This is the same value Draw uses
					// for the building's left edge.
					float x = ScreenX(building_positions[i][X] * ScreenWidth() * 0.0015f);

					//Collision
					float stickmanx = ScreenX(stickman.x) + stickman.getWidth() * 0.15f, stickmany = ScreenY(stickman.y)
							+ stickman.getHeight() * 0.15f, stickmanw = stickman.getWidth() * 0.7f, stickmanh = stickman
							.getHeight() * 0.7f;

					// Buildings are tested only while their camera-adjusted x is between -300dp
					// and the screen width, the same range Draw uses. The runner's box is shrunk
					// to 70% of its size and inset 15% on each side.
					if (x < ScreenWidth() && x > -dpToPx(300))
						if (physics.intersect((int) stickmanx, (int) stickmany, (int) stickmanw, (int) stickmanh,
								(int) x, (int) ScreenY((int) building_height + dpToPx(floor_height)),
								(int) building_width, (int) building_height)) {
							//Game Over
							if (!game_over) {
								// The inner game_over check makes the crash sounds play once per
								// run, even if the runner overlaps the building on several frames.
								if (sound_fall != 0 && !sound_muted) sp.play(sound_fall, 1, 1, 0, 0, 1);
								if (sound_barrels != 0 && !sound_muted) sp.play(sound_barrels, 3, 3, 0, 0, 1);
								game_over = true;
							}
						}

					//Count buildings already passed
					if (stickman.x > building_positions[i][X] * ScreenWidth() * 0.0015f) {
						// A building counts as passed once the runner's world x is beyond the
						// building's left edge, so the score can only rise during a run.
						temp_score++;
					}
				}

				// The beep plays on any frame where the count rises above the previous frame's
				// score.
				if (temp_score > score) if (sound_beep != 0 && !sound_muted) sp.play(sound_beep, 1, 1, 0, 0, 1);

				//Milestone sounds at scores 10, 20, 30 and 50
				int vgood = 9;
				// vgood is 10 only on frames where exactly 10 buildings are passed. Comparing it
				// with last frame's value plays the sound once, on the first such frame. When the
				// score moves on, good goes back to 9. The 20, 30 and 50 blocks work the same way.
				if (temp_score == 10) {
					vgood++;
				}
				if (vgood > good) if (sound_nope != 0 && !sound_muted) sp.play(sound_nope, 3, 3, 0, 0, 1);
				good = vgood;

				int sgood = 19;
				if (temp_score == 20) {
					sgood++;
				}
				if (sgood > s1good) if (sound_nopeallover != 0 && !sound_muted) sp.play(sound_nopeallover, 3, 3, 0, 0, 1);
				s1good = sgood;

				int pgood = 29;
				if (temp_score == 30) {
					pgood++;
				}
				if (pgood > p1good) if (sound_pewdiepie != 0 && !sound_muted) sp.play(sound_pewdiepie, 3, 3, 0, 0, 1);
				p1good = pgood;

				int agood = 49;
				if (temp_score == 50) {
					agood++;
				}
				// Scores 30 and 50 both play the same effect.
				if (agood > a1good) if (sound_pewdiepie != 0 && !sound_muted) sp.play(sound_pewdiepie, 3, 3, 0, 0, 1);
				a1good = agood;

				// The score is written back only after the milestone checks, which compare this
				// frame's count against earlier values.
				score = temp_score;

				//Camera movement
				if (ScreenX(stickman.x) > ScreenWidth() * 0.315f) {

					// Runs when the runner is past 31.5% of the screen width. Each cloud is
					// shifted by 0.6*(i+1) times how far the runner is past that point. The shift
					// is negative, so later clouds in the list move further, giving a parallax
					// effect.
					for (int i = 0; i < clouds.size(); i++) {
						Instance instance = clouds.get(i);
						instance.x = (float) (instance.x + (ScreenWidth() * 0.315f - ScreenX(stickman.x)) * 0.6 * (i + 1));

					}

					// The camera moves by the runner's horizontal speed, which keeps the runner
					// near the same screen position once it has crossed the threshold.
					cameraX += stickman.speedx;
				}

				// Clouds movement
				for (int i = 0; i < clouds.size(); i++) {

					// Clouds also drift left by 2dp per step, plus a small amount that grows with
					// their list index, whether or not the camera moves.
					clouds.get(i).x += -(dpToPx(2) + (i + 1) * 0.01f);

				}

			}

			// This runs even when the runner is paused or has not started, so only game_over
			// decides whether the countdown advances.
			if (game_over) {
				gameover_counter++;
			} else {
				gameover_counter = 0;
			}

			// With gameover_delay at 1, the counter reaches 2 on the second gameplay step after
			// the hit. GameOver then switches the state, which ends this branch.
			if (gameover_counter > gameover_delay) {
				GameOver();
			}

			// Walking from the end lets an entry be removed without skipping the next one. Each
			// cloud that has moved fully off the left edge is replaced by a new one up to 300dp
			// beyond the right edge, so the cloud count stays the same.
			for (int i = clouds.size() - 1; i >= 0; i--) {
				// The size check guards the index after earlier removals in the same pass.
				if (clouds.size() > i && clouds.get(i).x < -clouds.get(i).getWidth()) {
					clouds.remove(i);

					createCloud((float) (ScreenWidth() + Math.random() * dpToPx(300)));
				}
			}

		}
	}

	@Override
	synchronized public void onAccelerometer(PointF acceleration) {
	}

	@Override
	synchronized public void BackPressed() {
		// Back from gameplay returns to the menu without ending the run or recording a score. From
		// high scores it just returns. From the menu it stops music and exits.
		if (state == GAMEPLAY) {
			StopMusic();
			state = MENU;
		} else if (state == HIGHSCORES) {
			state = MENU;
		} else if (state == MENU) { // exiting the game
			StopMusic();
			Exit();
		} else if (state == GAMEOVER) {
			// Leaving the game-over screen with back saves the score under the default name, the
			// same as the Home button does.
			highscoreManager.newScore(score, getResources().getString(R.string.Default_topscore_name));
			state = MENU;
		}
	}

	@Override
	synchronized public void onTouch(float TouchX, float TouchY, MotionEvent event) {

		// The mute buttons are handled before the state switch, so they work in every state. They
		// are highlighted on press and toggle on release over the button.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (btn_sound_mute.isTouched(event)) btn_sound_mute.LowLight();
			if (btn_music_mute.isTouched(event)) btn_music_mute.LowLight();
		}

		// Every release clears the highlight on both mute buttons first, so a press that slides
		// off a button does not leave it highlighted.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			btn_music_mute.LowLight();
			btn_sound_mute.LowLight();
			if (btn_sound_mute.isTouched(event)) toggleSoundFx();
			if (btn_music_mute.isTouched(event)) toggleMusic();
		}

		// Each state's buttons follow the same pattern: highlight on press over the button, clear
		// all highlights on any release, then act only if the release is over the button.
		if (state == MENU) {

			//Button Click checks
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (btn_Play.isTouched(event)) btn_Play.LowLight();

				if (btn_Highscores.isTouched(event)) btn_Highscores.LowLight();

				if (btn_Exit.isTouched(event)) btn_Exit.LowLight();

				if (btn_rate.isTouched(event)) btn_rate.LowLight();
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				btn_Play.LowLight();
				btn_Highscores.LowLight();
				btn_Exit.LowLight();
				btn_rate.LowLight();

				// The intro sound plays before StartGame, so it is not affected by the music that
				// StartGame starts.
				if (btn_Play.isTouched(event)) {
					if (sound_intro != 0 && !sound_muted) sp.play(sound_intro, 3, 3, 0, 0, 1);
					StartGame();
				}
				if (btn_Highscores.isTouched(event)) {
					if (sound_pewdiepie != 0 && !sound_muted) sp.play(sound_pewdiepie, 3, 3, 0, 0, 1);
					OpenHighscores();
				}
				// Rate and Exit, like the other buttons, act on the same release test, so one
				// release can trigger any button whose area contains the touch.
				if (btn_rate.isTouched(event)) Rate();
				if (btn_Exit.isTouched(event)) Exit();
			}

			if (event.getAction() == MotionEvent.ACTION_MOVE) {

			}

		} else if (state == HIGHSCORES) {

			//Button Click checks
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (btn_Home.isTouched(event)) btn_Home.LowLight();
			}

			// Home leaves the high-score list and returns to the menu. highscore_list is kept
			// until OpenHighscores loads it again.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				btn_Home.LowLight();
				if (btn_Home.isTouched(event)) {
					if (sound_beep != 0 && !sound_muted) sp.play(sound_beep, 1, 1, 0, 0, 1);
					state = MENU;
				}
			}

			if (event.getAction() == MotionEvent.ACTION_MOVE) {

			}

		} else if (state == GAMEOVER) {

			//Button Click checks
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (btn_Home.isTouched(event)) btn_Home.LowLight();
				if (btn_facebook.isTouched(event)) btn_facebook.LowLight();
				if (btn_Replay.isTouched(event)) btn_Replay.LowLight();
			}

			// Home and Replay both save the score with the default name before leaving the
			// game-over screen. Share posts the score but leaves the state unchanged.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				btn_Home.LowLight();
				btn_facebook.LowLight();
				btn_Replay.LowLight();
				if (btn_Home.isTouched(event)) {
					highscoreManager.newScore(score, getResources().getString(R.string.Default_topscore_name));
					state = MENU;
					if (sound_pewdiepie != 0 && !sound_muted) sp.play(sound_pewdiepie, 3, 3, 0, 0, 1);
				}
				if (btn_facebook.isTouched(event)) {
					highscoreManager.postToFacebook(score + "",
							getResources().getString(R.string.facebook_share_link), getResources().getString(
									R.string.facebook_share_description), getResources().getString(
									R.string.Error_no_facebook_app_installed));
					if (sound_savestations != 0 && !sound_muted) sp.play(sound_savestations, 3, 3, 0, 0, 1);
				}
				if (btn_Replay.isTouched(event)) {
					highscoreManager.newScore(score, getResources().getString(R.string.Default_topscore_name));
					StartGame();
					if (sound_fistpump != 0 && !sound_muted) sp.play(sound_fistpump, 3, 3, 0, 0, 1);
				}
			}

		} else if (state == GAMEPLAY) {
			//Button Click checks
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (btn_pause.isTouched(event)) btn_pause.LowLight();
			}

			// A press starts a jump only after the first tap, while not paused and not crashed,
			// and only while the runner is at or below its resting height. A second press in the
			// air has no effect.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!notstarted && !pause && !game_over) {

					//Jump only when standing on the floor
					if (stickman.y <= stickman.getHeight() + dpToPx(floor_height)) {
						// With a screen height of 720, the jump speed is 54. The run animation is
						// held on frame 0 until the floor clamp in Step plays it again on landing.
						stickman.speedy = ScreenHeight() * touch_speed * 0.0015f;
						stickman.sprite.PauseOn(0);
						if (sound_jump != 0 && !sound_muted) sp.play(sound_jump, 1, 1, 0, 0, 1);
					}
				}
			}

			// Releases drive starting, unpausing, the pause button and cutting a jump short, in
			// that order.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				btn_pause.LowLight();
				// The first release after StartGame starts the run. On that same release the
				// runner is still on the ground, so the jump-cut block below changes nothing.
				if (notstarted) {
					notstarted = false;
					stickman.sprite.Play();
				}
				// Any release while paused resumes the game, not just one on the pause button.
				if (pause) {
					unPause();
				} else {
					if (btn_pause.isTouched(event)) {
						togglePause();
						if (sound_beep != 0 && !sound_muted) sp.play(sound_beep, 1, 1, 0, 0, 1);
					}

					// Releasing during a jump ends the rise. It is skipped when the release has
					// just paused the game.
					if (!notstarted && !pause && !game_over) {

						// Between the resting height and the resting height plus twice the floor
						// height in pixels, the upward speed is replaced by a tiny downward one:
						// 720*50*1e-7 = 0.0036 on a 720-high screen. Gravity then brings the
						// runner down.
						if (!(stickman.y <= stickman.getHeight() + dpToPx(floor_height))
								&& !(stickman.y >= stickman.getHeight() + dpToPx(floor_height) * 2)) {
							stickman.speedy = -(ScreenHeight() * touch_speed * 1e-07f);
						} else if (stickman.y >= stickman.getHeight() + dpToPx(floor_height) * 2) {
							// At or above the resting height plus twice the floor height, the
							// runner is given the full jump speed downward instead: -54 on a
							// 720-high screen.
							stickman.speedy = -(ScreenHeight() * touch_speed * 0.0015f);
						}
					}
				}
			}
		}
	}

	////////////////////////////
		/* Gameplay control functions */
	////////////////////////////

	public void StartGame() {
		//Reinitialise all Game Vars
		building_positions = new int[total_buildings][2];
		// Each building starts 510 to 810 layout units after the previous one, and the first is at
		// 500. With a width of 1280, that is a gap of about 979 to 1555 pixels. Each is given a
		// random type from the buildings array.
		for (int i = 0; i < total_buildings; i++) {
			if (i == 0) {
				building_positions[i][X] = 500;
			} else {
				building_positions[i][X] = (int) (building_positions[i - 1][X] + 510 + Math.random() * 300);
			}
			building_positions[i][BUILDING_TYPE] = (int) (Math.random() * buildings.length);
		}
		// Score is reset here, but the milestone trackers are not. They are reset on the first
		// Step where the score is not a milestone.
		score = 0;

		//stickman moves to the right and jumps by touch

		stickman.accelerationy = -ScreenHeight() * 0.00008f * gravity;
		// Starting speed before the score tiers apply: 1280*0.001*24 = 30.72 on a 1280-wide
		// screen.
		stickman.speedx = ScreenWidth() * 0.001f * stickman_speed;
		stickman.speedy = 0;

		// The runner is placed on its resting height, the same value the floor clamp in Step
		// enforces.
		stickman.y = stickman.getHeight() + dpToPx(floor_height);
		stickman.x = dpToPx(30);

		// The animation is held still until the first release, which calls Play.
		stickman.sprite.PauseOn(0);

		// Resetting the camera is needed because Step advanced cameraX during the previous run.
		cameraY = 0;
		cameraX = 0;

		// Two new clouds are created within 300dp of the left edge. Step keeps the count at two by
		// replacing each one that leaves the screen.
		clouds.clear();
		createCloud((float) (Math.random() * dpToPx(300)));
		createCloud((float) (Math.random() * dpToPx(300)));

		//Set Bools
		notstarted = true;
		game_over = false;
		// The state must be GAMEPLAY before PlayMusic, because PlayMusic does nothing outside
		// gameplay.
		state = GAMEPLAY;
		PlayMusic();
		pause = false;
		// Restores the pause icon in case the previous run ended while showing the play icon.
		btn_pause.sprite = pause_btn_sprite;
	}

	/**
	 * Called from Step once the crash delay has passed. It shows an ad every configured number of
	 * game overs, stops the music, switches to the game-over screen and opens the name entry box.
	 */
	synchronized public void GameOver() {

		// The counter is checked before it is incremented. With an interval of 3, ads appear on
		// the 4th, 7th and 10th game over, and so on.
		if (ad_counter >= getResources().getInteger(R.integer.add_shows_every_X_gameovers)) {
			openAd();
			ad_counter = 0;
		}
		ad_counter++;
		StopMusic();
		state = GAMEOVER;
		// The name box is as wide as the smaller of two-thirds of the screen width and 250dp. It
		// is placed at 68% of the screen height, just below the prompt text that Draw places at
		// 65%.
		highscoreManager.AddName_Editview((int)(ScreenWidth() / 1.5f) < dpToPx(250) ? (int)(ScreenWidth() / 1.5f)
				: dpToPx(250), getResources().getString(R.string.Default_topscore_name),
				(int) (ScreenHeight() * 0.68f));

	}

	public void OpenHighscores() {

		state = HIGHSCORES;
		// The list is loaded once on entering the screen, not on each Draw.
		highscore_list = highscoreManager.load_localscores();
	}

	/**
	 * Adds a cloud at the given x using one of the two cloud sprites, chosen at random. Its y is
	 * random in the upper half of the screen.
	 */
	public void createCloud(float x) {

		// random cloud
		if (Math.random() > 0.5) {
			// Both branches offset y by half of cloud_sprite's height, even when cloud_sprite2 is
			// used.
			clouds.add(new Instance(cloud_sprite, x, (float) (Math.random() * ScreenHeight() / 2 - cloud_sprite
					.getHeight() / 2), this, false));
		} else {
			clouds.add(new Instance(cloud_sprite2, x, (float) (Math.random() * ScreenHeight() / 2 - cloud_sprite
					.getHeight() / 2), this, false));
		}
	}

	////////////////////////////
		/* General controls */
	////////////////////////////

	public void PlayMusic() {
		// Creates a new player on each start at 15% volume, looping, and releases the previous one.
		// Does nothing when muted or outside gameplay.
		if (!music_muted && state == GAMEPLAY) {
			// Any previous player is released before a new one is created, so only one player is
			// held at a time.
			if (music != null) music.release();
			music = MediaPlayer.create(activity, R.raw.music);
			music.setVolume(0.15f, 0.15f);
			music.start();
			music.setLooping(true);
		}
	}

	/**
	 * Only stops playback. The stopped player is then released and replaced by the next PlayMusic.
	 */
	public void StopMusic() {
		if (music != null) {
			music.stop();
		}
	}

	/**
	 * Flips music_muted and swaps the button sprite to match.
	 */
	public void toggleMusic() {
		if (music_muted) {
			music_muted = false;
			btn_music_mute.sprite = music_on;
			// Unmuting restarts music only if the game is not paused. PlayMusic further limits
			// this to gameplay, so unmuting on the menu stays silent.
			if (!pause) PlayMusic();
		} else {
			music_muted = true;
			btn_music_mute.sprite = music_off;
			StopMusic();
		}
	}

	/**
	 * Only the flag and the sprite change. Every effect call checks sound_muted at play time, so
	 * effects already playing are not cut off.
	 */
	public void toggleSoundFx() {
		if (sound_muted) {
			sound_muted = false;
			btn_sound_mute.sprite = sound_on;
		} else {
			sound_muted = true;
			btn_sound_mute.sprite = sound_off;
		}
	}

	/**
	 * Only acts in gameplay, so onPause can call it from any state. It stops music, freezes the
	 * animation and shows the play icon.
	 */
	public void pause() {
		if (state == GAMEPLAY) {
			pause = true;
			StopMusic();
			stickman.sprite.PauseOn(0);
			btn_pause.sprite = play_btn_sprite;
		}
	}

	/**
	 * Clears the pause without checking the state. It is reached from togglePause and from any
	 * release while paused. It resumes the animation and restarts music unless muted.
	 */
	public void unPause() {
		pause = false;
		btn_pause.sprite = pause_btn_sprite;
		if (!music_muted) PlayMusic();
		stickman.sprite.Play();
	}

	public void togglePause() {
		if (state == GAMEPLAY) {
			if (pause) unPause();
			else pause();
		}
	}

	/**
	 * Opens the store page for this app's package. If no app can handle that link, a toast is
	 * shown instead of a crash.
	 */
	public void Rate() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getResources().getString(R.string.unable_to_reach_market), Toast.LENGTH_LONG).show();
		}
	}

	///////////
		/* Draw */
	///////////

	public void Draw(Canvas canvas) {
		//Draw background
		renderBackground(canvas);

		//BUILDING
		static_background_building.draw(canvas, 0, ScreenHeight() - static_background_building.getHeight() - dpToPx(floor_height));

		// Fills a black ground strip of floor_height dp across the bottom. Buttons, buildings and
		// the runner's resting height are all placed relative to it.
		canvas.drawRect(0, ScreenHeight() - dpToPx(floor_height), ScreenWidth(), ScreenHeight(), Black_shader);

		if (state == MENU) {

			//title
			cloud_sprite2.draw(canvas, dpToPx(30), dpToPx(80));

			cloud_sprite.draw(canvas, ScreenWidth() - cloud_sprite.getWidth() * 0.8f, -(cloud_sprite.getHeight() * 0.5f));

			// The four black copies are drawn at offsets of plus or minus 0.3% of the width and
			// height around the centre, and the white copy last on top. Each is centred using its
			// own paint's measured text width.
			canvas.drawText(getResources().getString(R.string.app_name), ScreenWidth() * 0.503f
					- Title_Paint2.measureText(getResources().getString(R.string.app_name)) / 2, ScreenHeight() * 0.283f,
					Title_Paint2);
			canvas.drawText(getResources().getString(R.string.app_name), ScreenWidth() * 0.497f
					- Title_Paint3.measureText(getResources().getString(R.string.app_name)) / 2, ScreenHeight() * 0.277f,
					Title_Paint3);

			canvas.drawText(getResources().getString(R.string.app_name), ScreenWidth() * 0.503f
					- Title_Paint4.measureText(getResources().getString(R.string.app_name)) / 2, ScreenHeight() * 0.277f,
					Title_Paint4);
			canvas.drawText(getResources().getString(R.string.app_name), ScreenWidth() * 0.497f
					- Title_Paint5.measureText(getResources().getString(R.string.app_name)) / 2, ScreenHeight() * 0.283f,
					Title_Paint5);

			canvas.drawText(getResources().getString(R.string.app_name), ScreenWidth() * 0.5f
					- Title_Paint.measureText(getResources().getString(R.string.app_name)) / 2, ScreenHeight() * 0.28f,
					Title_Paint);

			btn_Play.draw(canvas);
			btn_Highscores.draw(canvas);
			btn_Exit.draw(canvas);
			btn_rate.draw(canvas);

		} else if (state == GAMEPLAY) {

			//clouds
			for (int i = 0; i < clouds.size(); i++) {
				clouds.get(i).draw(canvas);
			}

			// Buildings are skipped outside the same on-screen x range that Step uses for
			// collisions. Each building's y is its full sprite height plus the floor, while
			// collision uses 90% of the height.
			for (int i = 0; i < building_positions.length; i++) {
				float x = ScreenX(building_positions[i][X] * ScreenWidth() * 0.0015f);
				if (x < ScreenWidth() && x > -dpToPx(300)) {
					buildings[building_positions[i][BUILDING_TYPE]].draw(canvas, x,
							ScreenY(buildings[building_positions[i][BUILDING_TYPE]].getHeight() + dpToPx(floor_height)));
				}
			}

			stickman.draw(canvas);

			// Every copy of the score is centred using Title_Paint's width. Title_Paint and the
			// score paints share the same size and font, so the copies line up.
			canvas.drawText(score + "", ScreenWidth() * 0.503f - Title_Paint.measureText(score + "") / 2,
					ScreenHeight() * 0.253f, Score_Paint5);
			canvas.drawText(score + "", ScreenWidth() * 0.503f - Title_Paint.measureText(score + "") / 2,
					ScreenHeight() * 0.247f, Score_Paint4);

			canvas.drawText(score + "", ScreenWidth() * 0.497f - Title_Paint.measureText(score + "") / 2,
					ScreenHeight() * 0.253f, Score_Paint3);
			canvas.drawText(score + "", ScreenWidth() * 0.497f - Title_Paint.measureText(score + "") / 2,
					ScreenHeight() * 0.247f, Score_Paint2);

			canvas.drawText(score + "", ScreenWidth() * 0.5f - Title_Paint.measureText(score + "") / 2,
					ScreenHeight() * 0.25f, Score_Paint);

			// Before the first tap the "tap to start" prompt is shown. While paused, the paused
			// label is shown. A run in progress shows neither.
			if (notstarted) {

				canvas.drawText(getResources().getString(R.string.Tap_to_start), ScreenWidth() * 0.502f
						- Instruction_Paint5.measureText(getResources().getString(R.string.Tap_to_start)) / 2,
						ScreenHeight() * 0.502f, Instruction_Paint5);
				canvas.drawText(getResources().getString(R.string.Tap_to_start), ScreenWidth() * 0.502f
						- Instruction_Paint4.measureText(getResources().getString(R.string.Tap_to_start)) / 2,
						ScreenHeight() * 0.498f, Instruction_Paint4);

				canvas.drawText(getResources().getString(R.string.Tap_to_start), ScreenWidth() * 0.498f
						- Instruction_Paint3.measureText(getResources().getString(R.string.Tap_to_start)) / 2,
						ScreenHeight() * 0.502f, Instruction_Paint3);
				canvas.drawText(getResources().getString(R.string.Tap_to_start), ScreenWidth() * 0.498f
						- Instruction_Paint2.measureText(getResources().getString(R.string.Tap_to_start)) / 2,
						ScreenHeight() * 0.498f, Instruction_Paint2);

				canvas.drawText(getResources().getString(R.string.Tap_to_start), ScreenWidth() * 0.5f
						- Instruction_Paint.measureText(getResources().getString(R.string.Tap_to_start)) / 2,
						ScreenHeight() * 0.5f, Instruction_Paint);
			} else if (pause) {

				canvas.drawText(getResources().getString(R.string.Paused), ScreenWidth() * 0.502f
						- Instruction_Paint5.measureText(getResources().getString(R.string.Paused)) / 2,
						ScreenHeight() * 0.502f, Instruction_Paint5);
				canvas.drawText(getResources().getString(R.string.Paused), ScreenWidth() * 0.502f
						- Instruction_Paint4.measureText(getResources().getString(R.string.Paused)) / 2,
						ScreenHeight() * 0.498f, Instruction_Paint4);

				canvas.drawText(getResources().getString(R.string.Paused), ScreenWidth() * 0.498f
						- Instruction_Paint3.measureText(getResources().getString(R.string.Paused)) / 2,
						ScreenHeight() * 0.502f, Instruction_Paint3);
				canvas.drawText(getResources().getString(R.string.Paused), ScreenWidth() * 0.498f
						- Instruction_Paint2.measureText(getResources().getString(R.string.Paused)) / 2,
						ScreenHeight() * 0.498f, Instruction_Paint2);

				canvas.drawText(getResources().getString(R.string.Paused), ScreenWidth() * 0.5f
						- Instruction_Paint.measureText(getResources().getString(R.string.Paused)) / 2,
						ScreenHeight() * 0.5f, Instruction_Paint);
			}

			btn_pause.draw(canvas); //pause button

		} else if (state == HIGHSCORES) {

			//title
			cloud_sprite2.draw(canvas, dpToPx(10), dpToPx(50));

			cloud_sprite.draw(canvas, ScreenWidth() - cloud_sprite.getWidth() * 0.75f, -(cloud_sprite.getHeight() * 0.3f));

			canvas.drawText(getResources().getString(R.string.Highscores), ScreenWidth() * 0.503f
					- Title_Paint.measureText(getResources().getString(R.string.Highscores)) / 2, ScreenHeight() * 0.253f,
					Title_Paint5);
			canvas.drawText(getResources().getString(R.string.Highscores), ScreenWidth() * 0.503f
					- Title_Paint.measureText(getResources().getString(R.string.Highscores)) / 2, ScreenHeight() * 0.247f,
					Title_Paint4);

			canvas.drawText(getResources().getString(R.string.Highscores), ScreenWidth() * 0.497f
					- Title_Paint.measureText(getResources().getString(R.string.Highscores)) / 2, ScreenHeight() * 0.253f,
					Title_Paint3);
			canvas.drawText(getResources().getString(R.string.Highscores), ScreenWidth() * 0.497f
					- Title_Paint.measureText(getResources().getString(R.string.Highscores)) / 2, ScreenHeight() * 0.247f,
					Title_Paint2);

			canvas.drawText(getResources().getString(R.string.Highscores), ScreenWidth() * 0.5f
					- Title_Paint.measureText(getResources().getString(R.string.Highscores)) / 2, ScreenHeight() * 0.25f,
					Title_Paint);

			if (highscore_list != null) {
				// Each row is placed 1.5 text heights below the previous one, starting at 35% of
				// the screen height. Names are drawn left of centre and scores right of centre,
				// each with the same outlined look as the titles.
				for (int i = 0; i < highscore_list.length; i++) {

					// highscore names
					canvas.drawText(highscore_list[i].hiscorename, ScreenWidth() * 0.5f - ScreenWidth() * 0.252f,
							ScreenHeight() * 0.352f + i * SubTitle_Paint5.getTextSize() * 1.5f, SubTitle_Paint5);
					canvas.drawText(highscore_list[i].hiscorename, ScreenWidth() * 0.5f - ScreenWidth() * 0.252f,
							ScreenHeight() * 0.348f + i * SubTitle_Paint4.getTextSize() * 1.5f, SubTitle_Paint4);

					canvas.drawText(highscore_list[i].hiscorename, ScreenWidth() * 0.5f - ScreenWidth() * 0.248f,
							ScreenHeight() * 0.352f + i * SubTitle_Paint3.getTextSize() * 1.5f, SubTitle_Paint3);
					canvas.drawText(highscore_list[i].hiscorename, ScreenWidth() * 0.5f - ScreenWidth() * 0.248f,
							ScreenHeight() * 0.348f + i * SubTitle_Paint2.getTextSize() * 1.5f, SubTitle_Paint2);

					canvas.drawText(highscore_list[i].hiscorename, ScreenWidth() * 0.5f - ScreenWidth() * 0.25f,
							ScreenHeight() * 0.35f + i * SubTitle_Paint.getTextSize() * 1.5f, SubTitle_Paint);

					//highscore values
					canvas.drawText(highscore_list[i].highscore + "", ScreenWidth() * 0.5f + ScreenWidth() * 0.168f,
							ScreenHeight() * 0.352f + i * SubTitle_Paint2.getTextSize() * 1.5f, SubTitle_Paint2);
					canvas.drawText(highscore_list[i].highscore + "", ScreenWidth() * 0.5f + ScreenWidth() * 0.168f,
							ScreenHeight() * 0.348f + i * SubTitle_Paint3.getTextSize() * 1.5f, SubTitle_Paint3);

					canvas.drawText(highscore_list[i].highscore + "", ScreenWidth() * 0.5f + ScreenWidth() * 0.164f,
							ScreenHeight() * 0.352f + i * SubTitle_Paint4.getTextSize() * 1.5f, SubTitle_Paint4);
					canvas.drawText(highscore_list[i].highscore + "", ScreenWidth() * 0.5f + ScreenWidth() * 0.164f,
							ScreenHeight() * 0.348f + i * SubTitle_Paint5.getTextSize() * 1.5f, SubTitle_Paint5);

					canvas.drawText(highscore_list[i].highscore + "", ScreenWidth() * 0.5f + ScreenWidth() * 0.166f,
							ScreenHeight() * 0.35f + i * SubTitle_Paint.getTextSize() * 1.5f, SubTitle_Paint);

				}
			}

			btn_Home.draw(canvas);

		} else if (state == GAMEOVER) {

			// The game-over screen shows the outlined title, the final score, a prompt above the
			// name box placed by GameOver, and the share, home and replay buttons.
			cloud_sprite2.draw(canvas, dpToPx(10), dpToPx(50));

			cloud_sprite.draw(canvas, ScreenWidth() - cloud_sprite.getWidth() * 0.75f, -(cloud_sprite.getHeight() * 0.3f));

			//GAME OVER text
			canvas.drawText(getResources().getString(R.string.game_over), ScreenWidth() * 0.503f
					- Title_Paint2.measureText(getResources().getString(R.string.game_over)) / 2, ScreenHeight() * 0.253f,
					Title_Paint2);
			canvas.drawText(getResources().getString(R.string.game_over), ScreenWidth() * 0.497f
					- Title_Paint3.measureText(getResources().getString(R.string.game_over)) / 2, ScreenHeight() * 0.247f,
					Title_Paint3);

			canvas.drawText(getResources().getString(R.string.game_over), ScreenWidth() * 0.503f
					- Title_Paint4.measureText(getResources().getString(R.string.game_over)) / 2, ScreenHeight() * 0.247f,
					Title_Paint4);
			canvas.drawText(getResources().getString(R.string.game_over), ScreenWidth() * 0.497f
					- Title_Paint5.measureText(getResources().getString(R.string.game_over)) / 2, ScreenHeight() * 0.253f,
					Title_Paint5);

			canvas.drawText(getResources().getString(R.string.game_over), ScreenWidth() * 0.5f
					- Title_Paint.measureText(getResources().getString(R.string.game_over)) / 2, ScreenHeight() * 0.25f,
					Title_Paint);

			//Total score
			canvas.drawText(score + "", ScreenWidth() * 0.503f - Score_Paint5.measureText(score + "") / 2,
					ScreenHeight() * 0.453f, Score_Paint5);
			canvas.drawText(score + "", ScreenWidth() * 0.503f - Score_Paint4.measureText(score + "") / 2,
					ScreenHeight() * 0.447f, Score_Paint4);

			canvas.drawText(score + "", ScreenWidth() * 0.497f - Score_Paint3.measureText(score + "") / 2,
					ScreenHeight() * 0.453f, Score_Paint3);
			canvas.drawText(score + "", ScreenWidth() * 0.497f - Score_Paint2.measureText(score + "") / 2,
					ScreenHeight() * 0.447f, Score_Paint2);

			canvas.drawText(score + "", ScreenWidth() * 0.5f - Score_Paint.measureText(score + "") / 2,
					ScreenHeight() * 0.45f, Score_Paint);

			//Highscore Input
			canvas.drawText(getResources().getString(R.string.Enter_highscore_comment), ScreenWidth() * 0.502f
					- SubTitle_Paint5.measureText(getResources().getString(R.string.Enter_highscore_comment)) / 2,
					(float) (ScreenHeight() * 0.652), SubTitle_Paint5);
			canvas.drawText(getResources().getString(R.string.Enter_highscore_comment), ScreenWidth() * 0.502f
					- SubTitle_Paint4.measureText(getResources().getString(R.string.Enter_highscore_comment)) / 2,
					(float) (ScreenHeight() * 0.648), SubTitle_Paint4);

			canvas.drawText(getResources().getString(R.string.Enter_highscore_comment), ScreenWidth() * 0.498f
					- SubTitle_Paint3.measureText(getResources().getString(R.string.Enter_highscore_comment)) / 2,
					(float) (ScreenHeight() * 0.652), SubTitle_Paint3);
			canvas.drawText(getResources().getString(R.string.Enter_highscore_comment), ScreenWidth() * 0.498f
					- SubTitle_Paint2.measureText(getResources().getString(R.string.Enter_highscore_comment)) / 2,
					(float) (ScreenHeight() * 0.648), SubTitle_Paint2);

			canvas.drawText(getResources().getString(R.string.Enter_highscore_comment),
					ScreenWidth() * 0.5f - SubTitle_Paint.measureText(getResources().getString(R.string.Enter_highscore_comment)) / 2,
					(float) (ScreenHeight() * 0.65), SubTitle_Paint);

			btn_facebook.draw(canvas);

			btn_Home.draw(canvas);
			btn_Replay.draw(canvas);
		}

		// The mute buttons are drawn in every state, matching onTouch, which handles them in every
		// state.
		btn_sound_mute.draw(canvas);
		btn_music_mute.draw(canvas);
		// The base Draw runs last, so whatever it draws appears on top of everything here.
		super.Draw(canvas);
	}

	public void renderBackground(Canvas canvas) {
		//Background colour
		canvas.drawColor(GREY);
	}

	/**
	 * Draws a row of overlapping circles across the screen at height y and returns their radius.
	 */
	public int DrawBackgroundCloud(Canvas canvas, int y, int circles) {

		// The radius is chosen so the circles together span the screen. With a width of 1280 and 4
		// circles, the radius is 1280/5.2, or 246, and the centres fall 369 apart. The last
		// centre, at 1107, plus the radius reaches past the right edge.
		int radius = (int) (ScreenWidth() / (circles * 1.3));

		// A sine of i*circles*y shifts each circle's centre up or down by at most 35% of the
		// radius, which gives the row an uneven edge.
		for (int i = 0; i < circles; i++) {
			//Draw each circle in the background of radius big enough to cover the screen when combined
			//Background circles
			canvas.drawCircle((float) (i * radius * 1.5), (float) (y + radius + Math.sin(i * circles * y) * radius * 0.35f),
					radius, background_shader);
		}
		return radius;
	}

	//////////////////////////////
		/* Super methods override*/
	//////////////////////////////

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of activities started by the high score manager are passed on to it after the
		// base class has handled them.
		highscoreManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Each lifecycle override runs the base class first and then passes the same event to the
		// high score manager.
		super.onResume();
		highscoreManager.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		highscoreManager.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		pause();//switch to pause screen
		highscoreManager.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		highscoreManager.onDestroy();
		// Both audio objects are released on destroy. The null checks cover a destroy that happens
		// before Start created them.
		if (music != null) music.release();
		if (sp != null) sp.release();
	}
}
