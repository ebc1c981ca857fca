package app.mapper

import app.fragments.EventFragment
import app.fragments.SubProgramsFragment
import dk.tv2.tv2playtv.apollo.entity.entity.SubProgram

// SubPrograms
fun SubProgramsFragment.SubProgram2.toSubProgram(): SubProgram = SubProgram(
    start = start ?: 0,
    stop = stop ?: 0,
    isLive = live ?:false,
    transmissionId = transmissionId.orEmpty(),
    startOverAvailable = startOverAvailable
)

// Events
// Used by EventMapper toTransmission
fun EventFragment.SubProgram2.toSubProgramFromBroadcast(): SubProgram = SubProgram(
    start = this.start ?: 0,
    stop = this.stop ?: 0,
    isLive = live ?: false,
    transmissionId = "",
    startOverAvailable = false
)
