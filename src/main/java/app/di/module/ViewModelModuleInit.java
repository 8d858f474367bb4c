package app.di.module;

import com.talleto.wifi.wit.aide.vm.MainViewModel;
import com.talleto.wifi.wit.aide.vm.SplashViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.Options;
import org.koin.core.definition.Kind;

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
        defineViewModels((org.koin.core.module.Module) module);
        return Unit.INSTANCE;
    }

    /**
     * Define ViewModels in the module
     */
    public final void defineViewModels(org.koin.core.module.Module module) {
        // SplashViewModel definition
        org.koin.core.definition.BeanDefinition splashDefinition = new org.koin.core.definition.BeanDefinition<>(
                null,  // No qualifier
                null,  // No scope name
                Reflection.getOrCreateKotlinClass(SplashViewModel.class)
        );
        // This lambda returns SplashViewModel, matching the class this definition is keyed on.
        // Both must change together.
        splashDefinition.setDefinition(SplashViewModelDefinition.INSTANCE);
        // Both view models use Factory, unlike the Single kind used for the services in
        // ServiceModuleInit.
        splashDefinition.setKind(Kind.Factory);
        module.declareDefinition(splashDefinition, new Options(false, false));
        // View-model specific setup of the definition
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(splashDefinition);

        // MainViewModel definition
        org.koin.core.definition.BeanDefinition mainDefinition = new org.koin.core.definition.BeanDefinition<>(
                null,  // No qualifier
                null,  // No scope name
                Reflection.getOrCreateKotlinClass(MainViewModel.class)
        );
        // This lambda returns MainViewModel, matching the class this definition is keyed on. Both
        // must change together.
        mainDefinition.setDefinition(MainViewModelDefinition.INSTANCE);
        mainDefinition.setKind(Kind.Factory);
        module.declareDefinition(mainDefinition, new Options(false, false));
        // View-model specific setup of the definition
        org.koin.androidx.viewmodel.dsl.ModuleExtKt.setIsViewModel(mainDefinition);
    }

    public ViewModelModuleInit() {
        // Arity 1 must match the implemented Function1.
        super(1);
    }
}
