// Fill-in sermon notes: the functions the app's notes screen calls (hideButton, populateFillinNotes,
// getFillinNotes, getSaveMDUserNotesUrl, sendUserNotesToEmailFinal). A fill-in is any element with
// a data-fillin name; the notes are a flat JSON object of strings: title, then name -> text.
function hideButton() {
	var form = document.getElementById('email-form');
	if (form) form.style.display = 'none';
}
function getFillinNotes() {
	var notes = {title: document.title};
	var fields = document.querySelectorAll('[data-fillin]');
	for (var i = 0; i < fields.length; i++)
		notes[fields[i].getAttribute('data-fillin')] = fields[i].value;
	return JSON.stringify(notes);
}
function populateFillinNotes(json) {
	if (!json) return;
	var notes = typeof json === 'string' ? JSON.parse(json) : json;
	var fields = document.querySelectorAll('[data-fillin]');
	for (var i = 0; i < fields.length; i++) {
		var value = notes[fields[i].getAttribute('data-fillin')];
		if (typeof value === 'string') fields[i].value = value;
	}
}
function getSaveMDUserNotesUrl() {
	return 'https://localhost:8443/api/notes/save';
}
// The server keeps the notes with the address; it sends no mail.
function sendUserNotesToEmailFinal(email) {
	var notes = JSON.parse(getFillinNotes());
	notes.email = email;
	var request = new XMLHttpRequest();
	request.open('POST', getSaveMDUserNotesUrl());
	request.setRequestHeader('Content-Type', 'application/json');
	request.send(JSON.stringify(notes));
}
