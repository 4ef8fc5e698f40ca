package com.lanvero.bjlysh.components.improve.my.model;

import com.lanvero.bjlysh.components.improve.model.User;
import com.lanvero.bjlysh.net.ListModel;

/**
 * One page of team members.
 */
public class SalesList extends ListModel<User> {
}
