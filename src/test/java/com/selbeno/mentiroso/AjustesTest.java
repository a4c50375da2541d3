/*
 * Robolectric tests that work the options, colours and house-rules screens through their views,
 * then check the values written to the "Mentiroso" shared preferences and, for two screens, that a
 * new instance shows them again. Each test saves by pausing or destroying its activity, so the
 * assertions read the preferences only after that lifecycle step. The card preview test also
 * follows the options screen into the colours screen and back, then checks pixels of the redrawn
 * preview.
 */
package com.selbeno.mentiroso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The options, colours and house-rules screens, saved to and read from the "Mentiroso" preferences. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AjustesTest {

    /**
     * Every screen under test writes to this one preferences file, so reading it here sees what
     * they saved.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mentiroso", Context.MODE_PRIVATE);
    }

    @Test
    public void opcionesSavesEachControlAndShowsItAgain() {
        ActivityController<opciones1> c = Robolectric.buildActivity(opciones1.class).setup();
        opciones1 a = c.get();
        ((CheckBox) a.findViewById(R.id.cB_Sonido)).setChecked(false);
        ((CheckBox) a.findViewById(R.id.cB_Ordenar)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.cB_psentidoreloj)).setChecked(true);
        ((RadioGroup) a.findViewById(R.id.radioGroup3)).check(R.id.radio32);
        ((RadioGroup) a.findViewById(R.id.radioGroup4)).check(R.id.radio40);
        ((EditText) a.findViewById(R.id.eT_n2)).setText("Bartolomé de las Casas");
        // radio22 must come back as the checked button of radioGroup2 in the new instance.
        a.findViewById(R.id.radio22).performClick();
        // Clicking radio2 opens a dialog whose first child holds a NumberPicker; after the
        // positive button, its value 60 must be stored as the "TCarta" string.
        a.findViewById(R.id.radio2).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((NumberPicker) ((RelativeLayout) shadowOf(picker).getView()).getChildAt(0)).setValue(60);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's click posted to the main looper before the activity is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is paused, stopped and destroyed before any preference is read, so the
        // assertions see whatever it saved along the way.
        c.pause().stop().destroy();

        SharedPreferences p = prefs();
        assertFalse(p.getBoolean("sonido", true));
        assertTrue(p.getBoolean("ordenar", false));
        assertTrue(p.getBoolean("PSentidoreloj", false));
        // The checked buttons radio32 and radio40 are expected as the numbers 2 and 0.
        assertEquals(2, p.getInt("mosncartas", -1));
        assertEquals(0, p.getInt("mospar2", -1));
        // The 22-character name must come back as its first 15 characters, "Bartolomé de la".
        assertEquals("Bartolomé de la", p.getString("opcnombre1", null));
        assertEquals("60", p.getString("TCarta", null));
        assertEquals("LD", p.getString("CartasHD", null));
        assertFalse(p.getBoolean("numgrandes", true));

        // A second instance reading the same preferences must show each saved choice again, with
        // big numbers both unchecked and disabled.
        opciones1 b = Robolectric.buildActivity(opciones1.class).setup().get();
        assertFalse(((CheckBox) b.findViewById(R.id.cB_Sonido)).isChecked());
        assertEquals(R.id.radio32, ((RadioGroup) b.findViewById(R.id.radioGroup3)).getCheckedRadioButtonId());
        assertEquals(R.id.radio2, ((RadioGroup) b.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
        assertEquals(R.id.radio22, ((RadioGroup) b.findViewById(R.id.radioGroup2)).getCheckedRadioButtonId());
        assertEquals("Bartolomé de la", ((EditText) b.findViewById(R.id.eT_n2)).getText().toString());
        assertFalse(((CheckBox) b.findViewById(R.id.cB_Numgrandes)).isChecked());
        assertFalse(b.findViewById(R.id.cB_Numgrandes).isEnabled());
    }

    @Test
    public void cardPreviewOpensColoursAndIsDrawnAgainWithTheSavedBack() {
        opciones1 a = Robolectric.buildActivity(opciones1.class).setup().get();
        a.findViewById(R.id.imagecarta).performClick();
        // Tapping the card preview must start the colours screen for a result with request code
        // 900.
        ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        Intent started = forResult.intent;
        assertEquals(colores1.class.getName(), started.getComponent().getClassName());
        assertEquals(900, forResult.requestCode);

        ActivityController<colores1> colours = Robolectric.buildActivity(colores1.class, started).setup();
        // View 103 picks a card back, just as view 105 stores cdorso 5 in the next test;
        // destroying the colours screen saves the choice before the result comes back.
        colours.get().findViewById(103).performClick();
        colours.get().SWSelector.performClick();
        colours.pause().stop().destroy();

        // Even a cancelled result must make the options screen redraw the preview from the saved
        // back. The OR sets alpha to opaque, so only the RGB of the corner and centre pixels is
        // compared with the green.
        shadowOf(a).receiveResult(started, Activity.RESULT_CANCELED, null);
        Bitmap card = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imagecarta)).getDrawable()).getBitmap();
        int verde = Color.rgb(45, 80, 22);
        assertEquals(verde, card.getPixel(2, 2) | 0xFF000000);
        assertEquals(verde, card.getPixel(card.getWidth() / 2, card.getHeight() / 2) | 0xFF000000);
    }

    @Test
    public void coloursSavesFeltBackWatermarkAndScoreboard() {
        ActivityController<colores1> c = Robolectric.buildActivity(colores1.class).setup();
        colores1 a = c.get();
        // View 3 must store ctapete 3, view 105 cdorso 5, the switch nofiligrana and view 1001
        // cmarcador 1; pausing alone must save them.
        a.findViewById(3).performClick();
        a.findViewById(105).performClick();
        a.SWSelector.performClick();
        a.findViewById(1001).performClick();
        c.pause();
        SharedPreferences p = prefs();
        assertEquals(3, p.getInt("ctapete", -1));
        assertEquals(5, p.getInt("cdorso", -1));
        assertTrue(p.getBoolean("nofiligrana", false));
        assertEquals(1, p.getInt("cmarcador", -1));
    }

    @Test
    public void houseRulesAreSavedAndShownAgain() {
        ActivityController<personalizar> c = Robolectric.buildActivity(personalizar.class).setup();
        personalizar a = c.get();
        ((CheckBox) a.findViewById(R.id.pelimina4)).setChecked(false);
        ((CheckBox) a.findViewById(R.id.peliminap)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.pno2)).setChecked(true);
        ((RadioGroup) a.findViewById(R.id.pradioGroup1)).check(R.id.pradio12);
        // Pausing saves the house rules, and the checked pradio12 is expected as a PPungana of 5.
        c.pause();
        assertFalse(prefs().getBoolean("Pelimina4", true));
        assertTrue(prefs().getBoolean("Peliminap", false));
        assertTrue(prefs().getBoolean("Pno2", false));
        assertEquals(5, prefs().getInt("PPungana", -1));

        // Writing PPungana 1 directly checks that loading maps it to pradio10, while the check
        // boxes keep their saved states.
        prefs().edit().putInt("PPungana", 1).commit();
        personalizar b = Robolectric.buildActivity(personalizar.class).setup().get();
        assertTrue(((CheckBox) b.findViewById(R.id.peliminap)).isChecked());
        assertFalse(((CheckBox) b.findViewById(R.id.pelimina4)).isChecked());
        assertEquals(R.id.pradio10, ((RadioGroup) b.findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId());
    }

    @Test
    public void consentChoiceIsStored() {
        ActivityController<opciones1> c = Robolectric.buildActivity(opciones1.class).setup();
        // The consent text opens a dialog, and its negative button must be stored as cStatus 1
        // once the looper has run and the screen has paused.
        c.get().findViewById(R.id.textGDPR).performClick();
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.pause();
        assertEquals(1, prefs().getInt("cStatus", -1));
    }
}
