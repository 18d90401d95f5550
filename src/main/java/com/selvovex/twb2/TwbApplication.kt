package com.selvovex.twb2

import android.app.Application
import com.selvovex.twb2.domain.repository.UserRepository
import com.selvovex.twb2.domain.utils.Datastore
import com.selvovex.twb2.domain.viewmodels.LoanViewModel
import com.selvovex.twb2.domain.viewmodels.UserViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** One repository for the whole app, so every view model sees the same profile and system data. */
val appModule = module {
    single { UserRepository() }
    viewModel { UserViewModel(get()) }
    viewModel { LoanViewModel(get()) }
}

class TwbApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Datastore.init(this)
        startKoin {
            androidContext(this@TwbApplication)
            modules(appModule)
        }
    }
}
