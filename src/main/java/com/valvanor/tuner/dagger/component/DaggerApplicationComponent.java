/*
 * Wires the app's shared objects (database, preferences, metronome, notification utilities, tuning
 * and settings helpers, lessons repository, content client) into the activities, fragments,
 * presenters, services and receivers that ask for them. A Builder takes the ApplicationModule, and
 * the constructor then builds one provider per dependency in initialize(). Most providers are
 * memoized, so the first get() creates the object and every later get() on the same component
 * returns it. Each public inject(...) overload hands off to a private helper, which pulls values
 * from those providers and assigns them to the target through its members-injector class.
 */
package com.valvanor.tuner.dagger.component;

import android.content.SharedPreferences;

import com.contentful.java.cda.CDAClient;
import com.valvanor.tuner.AppDatabase;
import com.valvanor.tuner.TunerApp;
import com.valvanor.tuner.TunerApp_MembersInjector;
import com.valvanor.tuner.activities.HomeActivity;
import com.valvanor.tuner.activities.HomeActivity_MembersInjector;
import com.valvanor.tuner.audioplayer.FenderSampler;
import com.valvanor.tuner.audioplayer.FenderSampler_MembersInjector;
import com.valvanor.tuner.customui.NoteSelectorDialog;
import com.valvanor.tuner.customui.NoteSelectorDialog_MembersInjector;
import com.valvanor.tuner.dagger.ApplicationModule;
import com.valvanor.tuner.dagger.ApplicationModule_GetCDAClientFactory;
import com.valvanor.tuner.dagger.ApplicationModule_GetDatabaseFactory;
import com.valvanor.tuner.dagger.ApplicationModule_GetMetronomeFactory;
import com.valvanor.tuner.dagger.ApplicationModule_GetNotesFactory;
import com.valvanor.tuner.dagger.ApplicationModule_GetNotificationUtilsFactory;
import com.valvanor.tuner.dagger.ApplicationModule_GetSharePreferencesFactory;
import com.valvanor.tuner.dagger.ApplicationModule_ProvideCustomTuningHelperFactory;
import com.valvanor.tuner.dagger.ApplicationModule_ProvideFactoryTuningHelperFactory;
import com.valvanor.tuner.dagger.ApplicationModule_ProvideLessonDaoFactory;
import com.valvanor.tuner.dagger.ApplicationModule_ProvideSettingsHelperFactory;
import com.valvanor.tuner.fragments.AbstractChordLibraryFragment;
import com.valvanor.tuner.fragments.AbstractChordLibraryFragment_MembersInjector;
import com.valvanor.tuner.fragments.BaseTunerFragment;
import com.valvanor.tuner.fragments.BaseTunerFragment_MembersInjector;
import com.valvanor.tuner.fragments.EasyChordDetailFragment;
import com.valvanor.tuner.fragments.EasyChordDetailFragment_MembersInjector;
import com.valvanor.tuner.fragments.FindBeatFragment;
import com.valvanor.tuner.fragments.FindBeatFragment_MembersInjector;
import com.valvanor.tuner.fragments.FindChordFragment;
import com.valvanor.tuner.fragments.FindScaleFragment;
import com.valvanor.tuner.fragments.HomeFragment;
import com.valvanor.tuner.fragments.MetronomeFragment;
import com.valvanor.tuner.fragments.MetronomeFragment_MembersInjector;
import com.valvanor.tuner.fragments.ProTunerFragment;
import com.valvanor.tuner.fragments.ProTunerFragment_MembersInjector;
import com.valvanor.tuner.fragments.ReferencePitchFragment;
import com.valvanor.tuner.fragments.ReferencePitchFragment_MembersInjector;
import com.valvanor.tuner.fragments.RhythmSettingsFragment;
import com.valvanor.tuner.fragments.RhythmSettingsFragment_MembersInjector;
import com.valvanor.tuner.fragments.SelectBpmFragment;
import com.valvanor.tuner.fragments.SelectBpmFragment_MembersInjector;
import com.valvanor.tuner.fragments.ShopFragment;
import com.valvanor.tuner.fragments.ShopFragment_MembersInjector;
import com.valvanor.tuner.fragments.SongsLibraryFragment;
import com.valvanor.tuner.fragments.SongsLibraryFragment_MembersInjector;
import com.valvanor.tuner.fragments.TuneBaseFragment;
import com.valvanor.tuner.fragments.TuneSettingsFragment;
import com.valvanor.tuner.fragments.TuneSettingsFragment_MembersInjector;
import com.valvanor.tuner.metronome.Metronome;
import com.valvanor.tuner.mvp.dao.LessonsDAO;
import com.valvanor.tuner.mvp.model.NewString;
import com.valvanor.tuner.mvp.presenter.CustomTuningPresenter;
import com.valvanor.tuner.mvp.presenter.CustomTuningPresenter_MembersInjector;
import com.valvanor.tuner.mvp.presenter.EntryPointPresenter;
import com.valvanor.tuner.mvp.presenter.EntryPointPresenter_MembersInjector;
import com.valvanor.tuner.mvp.presenter.SettingsPresenter;
import com.valvanor.tuner.mvp.presenter.SettingsPresenter_MembersInjector;
import com.valvanor.tuner.mvp.presenter.AboutPresenter;
import com.valvanor.tuner.mvp.presenter.AboutPresenter_MembersInjector;
import com.valvanor.tuner.mvp.presenter.TunePresenter;
import com.valvanor.tuner.mvp.presenter.TunePresenter_MembersInjector;
import com.valvanor.tuner.notifications.ActionReceiver;
import com.valvanor.tuner.notifications.ActionReceiver_MembersInjector;
import com.valvanor.tuner.notifications.NotificationUtils;
import com.valvanor.tuner.notifications.RhythmEnabledService;
import com.valvanor.tuner.notifications.RhythmEnabledService_MembersInjector;
import com.valvanor.tuner.repositories.LessonsRepository;
import com.valvanor.tuner.repositories.LessonsRepository_Factory;
import com.valvanor.tuner.utils.CustomTuningHelper;
import com.valvanor.tuner.utils.FactoryTuningHelper;
import com.valvanor.tuner.utils.SettingsHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

/**
 * Caches live per instance, so two components built from the same module each create their own
 * database, metronome and helpers. Keep one component for the app if these objects must be shared.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Every provider field is assigned exactly once, in initialize(), and is read only after the
   * constructor returns.
   */
  private Provider<LessonsDAO> provideLessonDaoProvider;

  private Provider<LessonsRepository> lessonsRepositoryProvider;

  private Provider<NotificationUtils> getNotificationUtilsProvider;

  private Provider<AppDatabase> getDatabaseProvider;

  private Provider<Metronome> getMetronomeProvider;

  private Provider<SharedPreferences> getSharePreferencesProvider;

  private Provider<FactoryTuningHelper> provideFactoryTuningHelperProvider;

  private Provider<SettingsHelper> provideSettingsHelperProvider;

  /**
   * Unlike its neighbours this provider is not wrapped in DoubleCheck, so each get() calls the
   * module's notes method again.
   */
  private Provider<ArrayList<NewString>> getNotesProvider;

  private Provider<CustomTuningHelper> provideCustomTuningHelperProvider;

  private Provider<CDAClient> getCDAClientProvider;

  private final DaggerApplicationComponent applicationComponent = this;

  /**
   * Kept for the calls that go straight to the module without a provider: the notes list and the
   * application context.
   */
  private final ApplicationModule applicationModule;

  /**
   * Private, so the only way in is Builder.build(), which has already checked that the module is
   * not null.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {
    this.applicationModule = applicationModuleParam;
    initialize(applicationModuleParam);
  }

  /**
   * Typical use is builder().applicationModule(module).build(); build() throws if
   * applicationModule was never called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory captures the provider objects passed to it at create time, so a provider must be
   * assigned before any line that uses it. For example, moving the DAO line below the repository
   * line would hand LessonsRepository_Factory a null provider. Nothing is instantiated here;
   * objects are made on the first get().
   */
  private void initialize(final ApplicationModule applicationModuleParam) {
    // DoubleCheck.provider memoizes the wrapped factory: the first get() runs the module method
    // and caches the result, and every later get() returns that same object.
    this.provideLessonDaoProvider = DoubleCheck.provider(ApplicationModule_ProvideLessonDaoFactory.create(applicationModuleParam));
    // The repository receives the memoized DAO provider, so the repository and any other DAO user
    // share one LessonsDAO.
    this.lessonsRepositoryProvider = DoubleCheck.provider(LessonsRepository_Factory.create(provideLessonDaoProvider));
    this.getNotificationUtilsProvider = DoubleCheck.provider(ApplicationModule_GetNotificationUtilsFactory.create(applicationModuleParam));
    this.getDatabaseProvider = DoubleCheck.provider(ApplicationModule_GetDatabaseFactory.create(applicationModuleParam));
    this.getMetronomeProvider = DoubleCheck.provider(ApplicationModule_GetMetronomeFactory.create(applicationModuleParam));
    this.getSharePreferencesProvider = DoubleCheck.provider(ApplicationModule_GetSharePreferencesFactory.create(applicationModuleParam));
    // Gets the cached database provider, so the FactoryTuningHelper is built on the same
    // AppDatabase that is injected directly elsewhere.
    this.provideFactoryTuningHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideFactoryTuningHelperFactory.create(applicationModuleParam, getDatabaseProvider));
    // The first get() here also triggers the preferences and factory tuning helper providers, and
    // through the latter the database, if they have not been created yet. Each of those is cached.
    this.provideSettingsHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideSettingsHelperFactory.create(applicationModuleParam, getSharePreferencesProvider, provideFactoryTuningHelperProvider));
    // Left unmemoized, so each consumer that calls get() receives whatever the module returns on a
    // fresh call.
    this.getNotesProvider = ApplicationModule_GetNotesFactory.create(applicationModuleParam);
    // Because the custom tuning helper itself is memoized, its notes provider is read only when
    // that single helper is first built. Later changes to other notes lists do not reach it.
    this.provideCustomTuningHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideCustomTuningHelperFactory.create(applicationModuleParam, getDatabaseProvider, getSharePreferencesProvider, provideSettingsHelperProvider, provideFactoryTuningHelperProvider, getNotesProvider));
    // The content delivery client is created on the first ShopFragment injection and reused
    // afterwards.
    this.getCDAClientProvider = DoubleCheck.provider(ApplicationModule_GetCDAClientFactory.create(applicationModuleParam));
  }

  /**
   * Each public inject overload only forwards to its private helper. Overload resolution uses the
   * static type of the argument, so a subclass passed as its base type gets only the base type's
   * members.
   */
  @Override
  public void inject(SongsLibraryFragment fragment) {
    injectSongsLibraryFragment(fragment);
  }

  @Override
  public void inject(TunerApp toneApp) {
    injectTunerApp(toneApp);
  }

  @Override
  public void inject(AbstractChordLibraryFragment fragment) {
    injectAbstractChordLibraryFragment(fragment);
  }

  @Override
  public void inject(SettingsPresenter presenter) {
    injectSettingsPresenter(presenter);
  }

  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  @Override
  public void inject(TuneSettingsFragment f) {
    injectTuneSettingsFragment(f);
  }

  @Override
  public void inject(ReferencePitchFragment f) {
    injectReferencePitchFragment(f);
  }

  @Override
  public void inject(BaseTunerFragment f) {
    injectBaseTunerFragment(f);
  }

  @Override
  public void inject(ProTunerFragment f) {
    injectProTunerFragment(f);
  }

  @Override
  public void inject(EasyChordDetailFragment f) {
    injectEasyChordDetailFragment(f);
  }

  @Override
  public void inject(FindBeatFragment f) {
    injectFindBeatFragment(f);
  }

  @Override
  public void inject(FindChordFragment f) {
    injectFindChordFragment(f);
  }

  @Override
  public void inject(FindScaleFragment f) {
    injectFindScaleFragment(f);
  }

  @Override
  public void inject(MetronomeFragment f) {
    injectMetronomeFragment(f);
  }

  @Override
  public void inject(SelectBpmFragment f) {
    injectSelectBpmFragment(f);
  }

  @Override
  public void inject(RhythmSettingsFragment f) {
    injectRhythmSettingsFragment(f);
  }

  @Override
  public void inject(NoteSelectorDialog dialog) {
    injectNoteSelectorDialog(dialog);
  }

  @Override
  public void inject(EntryPointPresenter presenter) {
    injectEntryPointPresenter(presenter);
  }

  @Override
  public void inject(ActionReceiver receiver) {
    injectActionReceiver(receiver);
  }

  @Override
  public void inject(RhythmEnabledService service) {
    injectRhythmEnabledService(service);
  }

  @Override
  public void inject(CustomTuningPresenter presenter) {
    injectCustomTuningPresenter(presenter);
  }

  @Override
  public void inject(TunePresenter presenter) {
    injectTunePresenter(presenter);
  }

  @Override
  public void inject(FenderSampler fenderSampler) {
    injectFenderSampler(fenderSampler);
  }

  @Override
  public void inject(ShopFragment shopFragment) {
    injectShopFragment(shopFragment);
  }

  @Override
  public void inject(AboutPresenter presenter) {
    // Not routed through a helper. It asks the module for the application context on every call,
    // with no caching in this component.
    AboutPresenter_MembersInjector.injectContext(presenter, applicationModule.provideApplicationContext());
  }

  /**
   * The helpers return the instance they filled, but the public inject methods ignore that return
   * value. The injected state lives only in the target's fields.
   */
  private SongsLibraryFragment injectSongsLibraryFragment(SongsLibraryFragment instance) {
    SongsLibraryFragment_MembersInjector.injectLessonsRepository(instance, lessonsRepositoryProvider.get());
    return instance;
  }

  /**
   * The app object receives the same notification utilities, database and metronome that later go
   * to activities, fragments and the receiver.
   */
  private TunerApp injectTunerApp(TunerApp instance) {
    TunerApp_MembersInjector.injectNotifUtils(instance, getNotificationUtilsProvider.get());
    TunerApp_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    // Calls the module's notes method directly, not through getNotesProvider, so this list comes
    // from its own call, separate from the one the custom tuning helper got.
    TunerApp_MembersInjector.injectPitches(instance, ApplicationModule_GetNotesFactory.getNotes(applicationModule));
    TunerApp_MembersInjector.injectMetronome(instance, getMetronomeProvider.get());
    return instance;
  }

  private AbstractChordLibraryFragment injectAbstractChordLibraryFragment(
      AbstractChordLibraryFragment instance) {
    AbstractChordLibraryFragment_MembersInjector.injectMetronome(instance, getMetronomeProvider.get());
    return instance;
  }

  private SettingsPresenter injectSettingsPresenter(SettingsPresenter instance) {
    SettingsPresenter_MembersInjector.injectDatabase(instance, getDatabaseProvider.get());
    SettingsPresenter_MembersInjector.injectCustomTuningHelper(instance, provideCustomTuningHelperProvider.get());
    return instance;
  }

  /**
   * Five members are set in order. The settings helper get() may build preferences, the factory
   * tuning helper and the database. The database will already exist if it was created on the first
   * line here.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    HomeActivity_MembersInjector.injectDatabase(instance, getDatabaseProvider.get());
    HomeActivity_MembersInjector.injectLessonsRepository(instance, lessonsRepositoryProvider.get());
    HomeActivity_MembersInjector.injectNotifUtils(instance, getNotificationUtilsProvider.get());
    HomeActivity_MembersInjector.injectMetronome(instance, getMetronomeProvider.get());
    HomeActivity_MembersInjector.injectSettingsHelper(instance, provideSettingsHelperProvider.get());
    return instance;
  }

  /**
   * Receives the same AppDatabase and SettingsHelper singletons as HomeActivity, so settings
   * changed in this fragment act on the shared objects.
   */
  private TuneSettingsFragment injectTuneSettingsFragment(TuneSettingsFragment instance) {
    TuneSettingsFragment_MembersInjector.injectDatabase(instance, getDatabaseProvider.get());
    TuneSettingsFragment_MembersInjector.injectSettingsHelper(instance, provideSettingsHelperProvider.get());
    return instance;
  }

  private ReferencePitchFragment injectReferencePitchFragment(ReferencePitchFragment instance) {
    ReferencePitchFragment_MembersInjector.injectSettingsHelper(instance, provideSettingsHelperProvider.get());
    return instance;
  }

  /**
   * Gets the SharedPreferences object directly as well as the SettingsHelper, which was built with
   * that same cached preferences instance.
   */
  private BaseTunerFragment injectBaseTunerFragment(BaseTunerFragment instance) {
    BaseTunerFragment_MembersInjector.injectDatabase(instance, getDatabaseProvider.get());
    BaseTunerFragment_MembersInjector.injectSharedPreferences(instance, getSharePreferencesProvider.get());
    BaseTunerFragment_MembersInjector.injectSettingsHelper(instance, provideSettingsHelperProvider.get());
    BaseTunerFragment_MembersInjector.injectFactoryTuningHelper(instance, provideFactoryTuningHelperProvider.get());
    return instance;
  }

  /**
   * Only the settings and factory tuning helpers are set here, through ProTunerFragment's own
   * injector. The database and preferences assigned in injectBaseTunerFragment are not set on this
   * path.
   */
  private ProTunerFragment injectProTunerFragment(ProTunerFragment instance) {
    ProTunerFragment_MembersInjector.injectSettingsHelper(instance, provideSettingsHelperProvider.get());
    ProTunerFragment_MembersInjector.injectFactoryTuningHelper(instance, provideFactoryTuningHelperProvider.get());
    return instance;
  }

  private EasyChordDetailFragment injectEasyChordDetailFragment(EasyChordDetailFragment instance) {
    EasyChordDetailFragment_MembersInjector.injectMetronome(instance, getMetronomeProvider.get());
    return instance;
  }

  /**
   * Both the metronome and the notification utilities are the shared instances, the same ones
   * ActionReceiver and MetronomeFragment receive.
   */
  private FindBeatFragment injectFindBeatFragment(FindBeatFragment instance) {
    FindBeatFragment_MembersInjector.injectMetronome(instance, getMetronomeProvider.get());
    FindBeatFragment_MembersInjector.injectNotifUtils(instance, getNotificationUtilsProvider.get());
    return instance;
  }

  /**
   * Goes through the AbstractChordLibraryFragment injector, so the only member set is the
   * metronome that this base type's injector writes. FindScaleFragment below follows the same
   * pattern.
   */
  private FindChordFragment injectFindChordFragment(FindChordFragment instance) {
    AbstractChordLibraryFragment_MembersInjector.injectMetronome(instance, getMetronomeProvider.get());
    return instance;
  }

  private FindScaleFragment injectFindScaleFragment(FindScaleFragment instance) {
    AbstractChordLibraryFragment_MembersInjector.injectMetronome(instance, getMetronomeProvider.get());
    return instance;
  }

  private MetronomeFragment injectMetronomeFragment(MetronomeFragment instance) {
    MetronomeFragment_MembersInjector.injectMetronome(instance, getMetronomeProvider.get());
    MetronomeFragment_MembersInjector.injectNotifUtils(instance, getNotificationUtilsProvider.get());
    return instance;
  }

  private SelectBpmFragment injectSelectBpmFragment(SelectBpmFragment instance) {
    SelectBpmFragment_MembersInjector.injectMetronome(instance, getMetronomeProvider.get());
    return instance;
  }

  private RhythmSettingsFragment injectRhythmSettingsFragment(RhythmSettingsFragment instance) {
    RhythmSettingsFragment_MembersInjector.injectMetronome(instance, getMetronomeProvider.get());
    return instance;
  }

  /**
   * Shares the SettingsHelper with the tuner fragments and presenters, so a note chosen through it
   * acts on the same helper they read.
   */
  private NoteSelectorDialog injectNoteSelectorDialog(NoteSelectorDialog instance) {
    NoteSelectorDialog_MembersInjector.injectSettingsHelper(instance, provideSettingsHelperProvider.get());
    return instance;
  }

  /**
   * Receives the memoized CustomTuningHelper. Calling get() here may be what first builds it,
   * together with its database, preferences, settings, factory helper and notes dependencies.
   */
  private EntryPointPresenter injectEntryPointPresenter(EntryPointPresenter instance) {
    EntryPointPresenter_MembersInjector.injectDatabase(instance, getDatabaseProvider.get());
    EntryPointPresenter_MembersInjector.injectCustomTuningHelper(instance, provideCustomTuningHelperProvider.get());
    return instance;
  }

  /**
   * The receiver gets the same metronome as the fragments and app object, so an action it handles
   * works on the instance those screens use.
   */
  private ActionReceiver injectActionReceiver(ActionReceiver instance) {
    ActionReceiver_MembersInjector.injectMetronome(instance, getMetronomeProvider.get());
    ActionReceiver_MembersInjector.injectNotifUtils(instance, getNotificationUtilsProvider.get());
    return instance;
  }

  private RhythmEnabledService injectRhythmEnabledService(RhythmEnabledService instance) {
    RhythmEnabledService_MembersInjector.injectNotifUtils(instance, getNotificationUtilsProvider.get());
    return instance;
  }

  /**
   * Five members are set. The notes list comes from a direct module call, while the three helpers
   * and the database are the component-wide cached instances.
   */
  private CustomTuningPresenter injectCustomTuningPresenter(CustomTuningPresenter instance) {
    CustomTuningPresenter_MembersInjector.injectNotes(instance, ApplicationModule_GetNotesFactory.getNotes(applicationModule));
    CustomTuningPresenter_MembersInjector.injectSettingsHelper(instance, provideSettingsHelperProvider.get());
    CustomTuningPresenter_MembersInjector.injectFactoryTuningHelper(instance, provideFactoryTuningHelperProvider.get());
    CustomTuningPresenter_MembersInjector.injectCustomTuningHelper(instance, provideCustomTuningHelperProvider.get());
    CustomTuningPresenter_MembersInjector.injectDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  private TunePresenter injectTunePresenter(TunePresenter instance) {
    TunePresenter_MembersInjector.injectDatabase(instance, getDatabaseProvider.get());
    TunePresenter_MembersInjector.injectSettingsHelper(instance, provideSettingsHelperProvider.get());
    TunePresenter_MembersInjector.injectFactoryTuningHelper(instance, provideFactoryTuningHelperProvider.get());
    // The context is fetched from the module on each injection, like in the AboutPresenter
    // overload.
    TunePresenter_MembersInjector.injectContext(instance, applicationModule.provideApplicationContext());
    return instance;
  }

  /**
   * Only the factory tuning helper is set, and it is the same instance the tuner fragments and
   * presenters hold.
   */
  private FenderSampler injectFenderSampler(FenderSampler instance) {
    FenderSampler_MembersInjector.injectFactoryTuningHelper(instance, provideFactoryTuningHelperProvider.get());
    return instance;
  }

  private ShopFragment injectShopFragment(ShopFragment instance) {
    // The client passed here is the single cached instance from getCDAClientProvider.
    ShopFragment_MembersInjector.injectClient(instance, getCDAClientProvider.get());
    return instance;
  }

  /**
   * Satisfies the interface but assigns no members, so a HomeFragment passed here is left
   * unchanged. The TuneBaseFragment overload below behaves the same way.
   */
  @Override
  public void inject(HomeFragment fragment) {
  }

  @Override
  public void inject(TuneBaseFragment fragment) {
  }

  /**
   * Collects the single required module before building the component.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException at once for a null module, rather
     * than failing later in build().
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws an IllegalStateException naming ApplicationModule if the
     * setter was never called. Every call otherwise returns a new component with its own empty
     * caches.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
