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
        Function2<uab28.ua86b.uaa69.ua93c.uaaa9, uab28.ua86b.uaa69.uab28.uaaa9, MainViewModel> {

    public static final MainViewModelDefinition INSTANCE = new MainViewModelDefinition();

    /**
     * Builds a new MainViewModel on each call. Its UpdateRepository is looked up in the first
     * argument by Kotlin class, and the second argument is ignored.
     */
    @Override
    public final MainViewModel invoke(uab28.ua86b.uaa69.ua93c.uaaa9 viewModel, uab28.ua86b.uaa69.uab28.uaaa9 it) {
        return new MainViewModel(
                (UpdateRepository) viewModel.ꥫ(
                        Reflection.getOrCreateKotlinClass(UpdateRepository.class),
                        (uab28.ua86b.uaa69.uaa0d.uaaa9) null,
                        null
                )
        );
    }

    public MainViewModelDefinition() {
        // Arity 2 must match the implemented Function2.
        super(2);
    }
}
