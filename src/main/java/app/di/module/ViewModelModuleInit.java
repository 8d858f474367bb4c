package app.di.module;

import com.talleto.wifi.wit.aide.vm.MainViewModel;
import com.talleto.wifi.wit.aide.vm.SplashViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import uab28.ua86b.uaa69.ua88c.ua96b_2;
import uab28.ua86b.uaa69.ua88c.uaa69;

/**
 * Initializer for ViewModel module
 * This class configures all ViewModels
 */
public final class ViewModelModuleInit extends Lambda implements Function1 {

    public static final ViewModelModuleInit INSTANCE = new ViewModelModuleInit();

    @Override
    public Object invoke(Object module) {
        // Any argument that is not the module type fails this cast with ClassCastException. The
        // result is always Unit.
        defineViewModels((uab28.ua86b.uaa69.ua8f5.uaaa9) module);
        return Unit.INSTANCE;
    }

    /**
     * Define ViewModels in the module
     */
    public final void defineViewModels(uab28.ua86b.uaa69.ua8f5.uaaa9 module) {
        // SplashViewModel definition
        uab28.ua86b.uaa69.ua88c.uaaa9 splashDefinition = new uab28.ua86b.uaa69.ua88c.uaaa9<>(
                null,  // No qualifier
                null,  // No scope name
                Reflection.getOrCreateKotlinClass(SplashViewModel.class)
        );
        // This lambda returns SplashViewModel, matching the class this definition is keyed on.
        // Both must change together.
        splashDefinition.ꬨ(SplashViewModelDefinition.INSTANCE);
        // Both view models use Factory, unlike the Single kind used for the services in
        // ServiceModuleInit.
        splashDefinition.ꨍ(uaa69.Factory);
        module.ꪩ(splashDefinition, new ua96b_2(false, false, 1));
        // View-model specific setup of the definition
        uab28.ua86b.ua86b.uaaa9.uaa69.uaaa9.ꪩ(splashDefinition);

        // MainViewModel definition
        uab28.ua86b.uaa69.ua88c.uaaa9 mainDefinition = new uab28.ua86b.uaa69.ua88c.uaaa9<>(
                null,  // No qualifier
                null,  // No scope name
                Reflection.getOrCreateKotlinClass(MainViewModel.class)
        );
        // This lambda returns MainViewModel, matching the class this definition is keyed on. Both
        // must change together.
        mainDefinition.ꬨ(MainViewModelDefinition.INSTANCE);
        mainDefinition.ꨍ(uaa69.Factory);
        module.ꪩ(mainDefinition, new ua96b_2(false, false, 1));
        // View-model specific setup of the definition
        uab28.ua86b.ua86b.uaaa9.uaa69.uaaa9.ꪩ(mainDefinition);
    }

    public ViewModelModuleInit() {
        // Arity 1 must match the implemented Function1.
        super(1);
    }
}
