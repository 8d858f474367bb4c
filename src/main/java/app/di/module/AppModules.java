package app.di.module;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Application modules configuration
 */
public final class AppModules {

    /**
     * View model module
     */
    public static final org.koin.core.module.Module viewModelModule = org.koin.dsl.ModuleKt.module(
            false,
            false,
            ViewModelModuleInit.INSTANCE
    );

    /**
     * Service module
     */
    public static final org.koin.core.module.Module serviceModule = org.koin.dsl.ModuleKt.module(
            false,
            false,
            ServiceModuleInit.INSTANCE
    );

    /**
     * List of all modules
     */
    public static final List<org.koin.core.module.Module> modules = CollectionsKt.listOf(
            viewModelModule,
            serviceModule
    );

    /**
     * Get all application modules
     */
    public static final List<org.koin.core.module.Module> getModules() {
        // Returns the same list built at class load, with viewModelModule then serviceModule. It
        // is declared after both fields because static initializers run in textual order; placed
        // earlier, it would hold nulls.
        return modules;
    }
}
