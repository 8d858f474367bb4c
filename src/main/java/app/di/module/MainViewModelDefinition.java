package app.di.module;

import com.talleto.wifi.wit.aide.vm.MainViewModel;

import app.update.repository.UpdateRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Definition for MainViewModel
 */
public final class MainViewModelDefinition extends Lambda<MainViewModel> implements
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, MainViewModel> {

    public static final MainViewModelDefinition INSTANCE = new MainViewModelDefinition();

    /**
     * Builds a new MainViewModel on each call. Its UpdateRepository is looked up in the first
     * argument by Kotlin class, and the second argument is ignored.
     */
    @Override
    public final MainViewModel invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        return new MainViewModel(
                (UpdateRepository) scope.get(
                        Reflection.getOrCreateKotlinClass(UpdateRepository.class),
                        (org.koin.core.qualifier.Qualifier) null,
                        null
                )
        );
    }

    public MainViewModelDefinition() {
        // Arity 2 must match the implemented Function2.
        super(2);
    }
}
