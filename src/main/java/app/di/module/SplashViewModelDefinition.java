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
        Function2<uab28.ua86b.uaa69.ua93c.uaaa9, uab28.ua86b.uaa69.uab28.uaaa9, SplashViewModel> {

    public static final SplashViewModelDefinition INSTANCE = new SplashViewModelDefinition();

    /**
     * Builds a new SplashViewModel on each call. Its WifiRepository is looked up in the first
     * argument by Kotlin class, and the second argument is ignored.
     */
    @Override
    public final SplashViewModel invoke(uab28.ua86b.uaa69.ua93c.uaaa9 viewModel, uab28.ua86b.uaa69.uab28.uaaa9 it) {
        return new SplashViewModel(
                (WifiRepository) viewModel.ꥫ(
                        Reflection.getOrCreateKotlinClass(WifiRepository.class),
                        (uab28.ua86b.uaa69.uaa0d.uaaa9) null,
                        null
                )
        );
    }

    public SplashViewModelDefinition() {
        // Arity 2 must match the implemented Function2.
        super(2);
    }
}
