/*
 * Dagger module that builds app-wide objects from one application Context. The constructor opens
 * the Room database at once, with a migration from schema 4 to 5 and a destructive fallback for
 * other version changes. The database, preferences, notification helper, content client and tuning
 * helpers are provided as singletons. Pitches are read lazily from a raw JSON resource on the
 * first getNotes call and cached in the module, and lessons come from a JSON asset. The tuning
 * helpers receive other provided objects as parameters, so Dagger resolves those first.
 */
package com.valvanor.tuner.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.contentful.java.cda.CDAClient;
import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.R;
import com.valvanor.tuner.metronome.Metronome;
import com.valvanor.tuner.mvp.dao.LessonsDAO;
import com.valvanor.tuner.mvp.dao.LessonsJSONDAO;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.notifications.NotificationUtils;
import com.valvanor.tuner.utils.CustomTuningHelper;
import com.valvanor.tuner.utils.ExtensionsKt;
import com.valvanor.tuner.utils.FactoryTuningHelper;
import com.valvanor.tuner.utils.SettingsHelper;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dagger module for the application.
 */
@Module
public class ApplicationModule {

    /**
     * Name of the SharedPreferences file; the mode value 0 is MODE_PRIVATE.
     */
    private static final String APP_NAME = "com.valvanor.tuner";
    private Context context;
    /**
     * Filled by the first getNotes call and null until then.
     */
    private ArrayList<NewString> pitches;
    private AppDatabase database;

    /**
     * Adds the isCustom column to NewTuning. Existing rows get 1 from the DEFAULT clause, which
     * SQLite needs in order to add a NOT NULL column to a populated table.
     */
    private static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE NewTuning ADD isCustom INTEGER NOT NULL DEFAULT 1");
        }
    };

    /**
     * Constructor for the class.
     *
     * @param context the application context.
     */
    public ApplicationModule(Context context) {
        this.context = context;
        // fallbackToDestructiveMigration lets Room drop and recreate the tables, losing their
        // data, when no migration path covers a version change.
        database = Room.databaseBuilder(context, AppDatabase.class, "database-tuning")
                .addMigrations(MIGRATION_4_5)
                .fallbackToDestructiveMigration()
                .build();
    }

    @Provides
    @Singleton
    public Metronome getMetronome() {
        return new Metronome();
    }

    @Provides
    @Singleton
    public LessonsDAO provideLessonDao() {
        // Reads the lessons JSON array from assets and hands it to the DAO as text.
        JSONArray lessons = ExtensionsKt.getJSONAsset(this.context, "songs/tune-rails-out-v1.json");

        return new LessonsJSONDAO(lessons.toString());
    }

    /**
     * Reads and loads pitches from the raw JSON file.
     *
     * @param context application Context used for reading.
     * @return the pitches JSON array, or null if it could not be read.
     */
    private JSONArray loadPitches(Context context) {
        // Read from raw JSON file.

        JSONObject pitchesJSONObject = null;
        JSONArray pitchesJSONArray = null;

        // Reads the whole resource into a buffer sized by available(), decodes it as UTF-8 and
        // takes the "pitches" array. On an IO or JSON error the result stays null.
        try {
            Resources resources = context.getResources();
            InputStream inputStream = resources.openRawResource(R.raw.pitches);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, "UTF-8");
            pitchesJSONObject = new JSONObject(json);
            pitchesJSONArray = pitchesJSONObject.getJSONArray("pitches");

        } catch (IOException ex) {

        } catch (JSONException ex) {

        }

        return pitchesJSONArray;
    }

    @Provides
    @Singleton
    public Context provideApplicationContext() {
        return context;
    }

    /**
     * Not annotated Singleton, but the field cache makes every call after the first return the
     * same list.
     */
    @Provides
    public ArrayList<NewString> getNotes() {
        if (pitches == null) {
            JSONArray pitchesJSONArray = loadPitches(context);

            pitches = new ArrayList<>();
            try {
                int index = 0;
                // Each array element becomes a NewString built from its name, octave and
                // midiNumber, in file order. A JSONException ends the loop, keeps the entries
                // already added, and the partial list stays cached.
                for (index = 0; index < pitchesJSONArray.length(); index++) {
                    JSONObject jSONObjectAux = pitchesJSONArray.getJSONObject(index);

                    String noteName = jSONObjectAux.getString("name");
                    int octave = jSONObjectAux.getInt("octave");
                    int midiNumber = jSONObjectAux.getInt("midiNumber");
                    NewString noteData = new NewString(noteName, octave, midiNumber);

                    pitches.add(noteData);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return pitches;
    }

    @Singleton
    @Provides
    public AppDatabase getDatabase() {
        return database;
    }

    @Provides
    @Singleton
    public SharedPreferences getSharePreferences() {
        return context.getSharedPreferences(APP_NAME, 0);
    }

    @Provides
    @Singleton
    public NotificationUtils getNotificationUtils() {
        return new NotificationUtils(context);
    }

    @Provides
    @Singleton
    public CDAClient getCDAClient() {
        // The space ID and access token come from string resources. The endpoint defaults to the
        // public CDN host unless the system property is set.
        return CDAClient.builder()
                .setSpace(context.getString(R.string.CONTENTFUL_SPACE_ID))
                .setToken(context.getString(R.string.CONTENTFUL_ACCESS_TOKEN))
                // Setting "tuner.contentful.endpoint" points the client at another server.
                .setEndpoint(System.getProperty("tuner.contentful.endpoint", "https://cdn.contentful.com/"))
                .build();
    }

    @Provides
    @Singleton
    public FactoryTuningHelper provideFactoryTuningHelper(AppDatabase database) {
        return new FactoryTuningHelper(database);
    }

    @Provides
    @Singleton
    public SettingsHelper provideSettingsHelper(SharedPreferences pref,
                                                FactoryTuningHelper factoryTuningHelper) {
        // Built from the preferences and factory tuning helper singletons.
        return new SettingsHelper(pref, factoryTuningHelper);
    }

    @Provides
    @Singleton
    public CustomTuningHelper provideCustomTuningHelper(AppDatabase db,
                                                        SharedPreferences pref,
                                                        SettingsHelper settingsHelper,
                                                        FactoryTuningHelper factoryTuningHelper,
                                                        ArrayList<NewString> pitches) {
        // Takes the pitch list from getNotes, so building this helper triggers the first pitch
        // load if none has happened.
        return new CustomTuningHelper(db, pref, settingsHelper, factoryTuningHelper, pitches);
    }
}
