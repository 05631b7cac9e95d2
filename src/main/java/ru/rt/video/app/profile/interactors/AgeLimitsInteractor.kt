/*
 * Implements the age limits interactor, which declares no members.
 */
package ru.rt.video.app.profile.interactors

import ru.rt.video.app.profile.api.interactors.IAgeLimitsInteractor

class AgeLimitsInteractor : IAgeLimitsInteractor
