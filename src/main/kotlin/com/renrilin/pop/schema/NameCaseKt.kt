package com.renrilin.pop.schema
