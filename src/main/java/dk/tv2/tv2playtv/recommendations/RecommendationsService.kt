/*
 * Runs an hourly background job that refreshes recommendations through a VideoListPresenter.
 * scheduleJob registers the job under id 555, and onStartJob stores its parameters and subscribes
 * the presenter. The presenter's onComplete or onFailure callback then ends the job with those
 * stored parameters. The presenter is attached in onCreate and detached in onDestroy, so it must
 * be injected by the time onCreate runs, or the lateinit access throws.
 */
package dk.tv2.tv2playtv.recommendations

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import videochannel.SubscriptionView
import videochannel.VideoListPresenter

/**
 * Periodic job that runs the recommendations presenter.
 */
class RecommendationsService : RecommendationsServiceBase(), SubscriptionView {

    companion object {
        fun scheduleJob(c: Context?) {
            // A null context is ignored, and a failed scheduler cast also yields null, so in both
            // cases nothing is scheduled.
            if (c == null) {
                return
            }
            (c.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler)?.let { js ->
                JobInfo.Builder(
                        555,
                        ComponentName(c, RecommendationsService::class.java)
                ).apply {
                    setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    // The period is one hour (3,600,000 ms), and the flex is the platform minimum,
                    // so each run window is as narrow as allowed.
                    setPeriodic(TimeUnit.HOURS.toMillis(1), JobInfo.getMinFlexMillis())
                }.build().also { job -> js.schedule(job) }
            }
        }
    }

    /**
     * Stays null until the first accepted onStartJob, and is then passed to jobFinished by both
     * completion callbacks.
     */
    private var jobParams: JobParameters? = null

    @Inject
    lateinit var presenter: VideoListPresenter

    override fun onComplete() {
        // Passing false means the run is not retried, and the next run waits for the period.
        jobFinished(jobParams, false)
    }

    override fun onFailure() {
        jobFinished(jobParams, false)
    }

    override fun onCreate() {
        super.onCreate()
        presenter.attachView(this)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        // Only id 555, the id scheduleJob uses, is accepted. Returning true tells the system that
        // work continues asynchronously until jobFinished is called.
        if (params != null && params.jobId == 555) {
            jobParams = params
            presenter.subscribe()
            return true
        }
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        // Returning true asks the system to reschedule the stopped run.
        presenter.dispose()
        return true
    }

}
