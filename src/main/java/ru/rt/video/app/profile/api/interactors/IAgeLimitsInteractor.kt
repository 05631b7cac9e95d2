/*
 * The age limits interactor type, which declares no methods.
 */
package ru.rt.video.app.profile.api.interactors

interface IAgeLimitsInteractor
