package app.mapper

import app.fragments.EventFragment
import app.fragments.EpgFragment
import dk.tv2.tv2playtv.apollo.entity.entity.SubProgram

// SubPrograms
fun EpgFragment.SubProgram.toSubProgram(): SubProgram = SubProgram(
    start = start ?: 0,
    stop = stop ?: 0,
    live = live ?:false,
    transmissionId = transmissionId.orEmpty(),
    startOverAvailable = startOverAvailable
)

// Events
// Used by EventMapper toTransmission
fun EventFragment.SubProgram2.toSubProgramFromBroadcast(): SubProgram = SubProgram(
    start = this.programStart ?: 0,
    stop = this.programStop ?: 0,
    live = live ?: false,
    transmissionId = "",
    startOverAvailable = false
)
