package app.di.module;

import com.talleto.wifi.wit.aide.vm.SplashViewModel;

import app.update.repository.WifiRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Definition for SplashViewModel
 */
public final class SplashViewModelDefinition extends Lambda<SplashViewModel> implements
        Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SplashViewModel> {

    public static final SplashViewModelDefinition INSTANCE = new SplashViewModelDefinition();

    /**
     * Builds a new SplashViewModel on each call. Its WifiRepository is looked up in the first
     * argument by Kotlin class, and the second argument is ignored.
     */
    @Override
    public final SplashViewModel invoke(org.koin.core.scope.Scope scope, org.koin.core.parameter.DefinitionParameters parameters) {
        return new SplashViewModel(
                (WifiRepository) scope.get(
                        Reflection.getOrCreateKotlinClass(WifiRepository.class),
                        (org.koin.core.qualifier.Qualifier) null,
                        null
                )
        );
    }

    public SplashViewModelDefinition() {
        // Arity 2 must match the implemented Function2.
        super(2);
    }
}
