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
    public static final uab28.ua86b.uaa69.ua8f5.uaaa9 viewModelModule = uab28.ua86b.ua96b.uaaa9.ꡫ(
            false,
            false,
            ViewModelModuleInit.INSTANCE,
            3
    );

    /**
     * Service module
     */
    public static final uab28.ua86b.uaa69.ua8f5.uaaa9 serviceModule = uab28.ua86b.ua96b.uaaa9.ꡫ(
            false,
            false,
            ServiceModuleInit.INSTANCE,
            3
    );

    /**
     * List of all modules
     */
    public static final List<uab28.ua86b.uaa69.ua8f5.uaaa9> modules = CollectionsKt.listOf(
            viewModelModule,
            serviceModule
    );

    /**
     * Get all application modules
     */
    public static final List<uab28.ua86b.uaa69.ua8f5.uaaa9> getModules() {
        // Returns the same list built at class load, with viewModelModule then serviceModule. It
        // is declared after both fields because static initializers run in textual order; placed
        // earlier, it would hold nulls.
        return modules;
    }
}
