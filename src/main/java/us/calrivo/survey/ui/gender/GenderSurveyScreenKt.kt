package us.calrivo.survey.ui.gender
